/*
 * Runs the game's main canvas as a single shared instance that owns the game world, its systems
 * and every menu, and turns icon and button input into screen changes, volume settings and
 * confirmations. A screen change is only requested through requestScreen. The next update consumes
 * the request: it saves or resets level progress when leaving the gameplay screen, then calls
 * Logic.enterScreen. changeScreen tears down world, system and input state, rebuilds the overlay
 * and level menu for non-level screens, and loads the scene for the given id. Effect helpers
 * temporarily overwrite shared Resources fields such as currentId and put them back afterwards.
 */
package app.scene;

import engine.IntList;
import engine.Record;
import engine.Resources;
import engine.Events;
import game.engine.Camera;
import game.engine.Icon;
import game.engine.Level;
import game.engine.Listener;
import game.engine.Logic;
import game.engine.Sound;
import game.events.Action;
import game.events.Registry;
import game.ui.Button;
import game.ui.Callback;
import game.ui.ChoiceBox;
import game.ui.Dialog;
import game.ui.Menu;
import game.ui.Screen;
import game.ui.TextScreen;
import platforms.Android.Graphics;
import platforms.Android.Host;
import platforms.common.Fonts;
import platforms.common.Platform;

import java.io.IOException;
import java.util.Stack;

/**
 * Acts both as the icon Listener and as the button Callback for every menu it builds, and the
 * constructor registers it with the event Registry for the world.
 */
public final class GameCanvas extends BaseCanvas implements Listener,Callback {

// Fields
   public static GameCanvas instance;
   /**
    * Id of the gameplay screen. When update leaves this screen it saves or resets level progress,
    * and when changeScreen enters it, it shows gameScreen and plays the stage sequence.
    */
   public static int gameScreenId = 0;

   public static int unlockedCount=0;
   /**
    * Stays at -1 until first needed, then holds one fifth of the canvas height; being static, the
    * value survives for the life of the process.
    */
   private static int barHeight=-1;
   public   static int selectedLevel=0;

   private Button menuButton;
   private TextScreen helpScreen;
   private TextScreen optionsScreen;
   private Menu extraMenu;
   private Dialog dialog;
   private Menu mapScreen;
   private Menu levelMenu;
   private Menu overlay;
   private Menu messageMenu;
   private String pendingMessage;
   
   private Button newGameButton;
   private Button startGameButton;
   private Button dialogButton;
   private Button helpButton;
   private Button optionsButton;
   private Button continueButton;
   private Button mainMenuButton;
   private Button restartButton;
   private Button yesButton;
   private Button noButton;
   private Button quitButton;

   private ChoiceBox effectsChoice;
   private ChoiceBox volumeChoice;
   private Button resetButton;

   private boolean initialized=false;  
        
   /**
    * Actions queued here are submitted to the Registry in order on the next update and then
    * cleared; changeScreen discards any that are still queued.
    */
   public Stack pendingActions = new Stack();
   /**
    * When screenState differs from previousScreen, entering gameplay unloads music and effects and
    * runs the matching stage sequence.
    */
   public int screenState=0;
   public int previousScreen=0;
   public int currentScreen=-1;
   /**
    * -1 means no screen change is waiting; update clears it back to -1 when it consumes the
    * request.
    */
   private int pendingScreen=-1;
   private boolean pendingFlag=false;
   public int limitX=0;
   public int limitY=0;
   public int textColor = 0xFFFFFF;
   /**
    * Set by the back icon or by requestClose, and consumed by the next update, which steps back
    * out of the current screen.
    */
   private boolean pendingExit = false;
    private final int backgroundColor = 0xFF000000;    
   /**
    * Must be true for the menu icon to open the level menu; enableRedraw sets it whenever
    * changeScreen rebuilds the overlay.
    */
   private boolean needsLayout = false;
    private boolean needsRedraw = true;
    private boolean needsStatus = true;
    /**
     * When either of these flags is set and gameplay is not showing, update displays the status
     * dialog or the help screen once and then clears the flag.
     */
    private boolean needsStatusBar = false;
   private boolean needsHelp  = false;
   public boolean levelComplete = false;

   
   /**
    * Snapshot of level progress taken by saveState and written back by restoreState when the
    * restart button is used.
    */
   private static int savedLevelState=0;
   private static int savedLevelTime=0;

   private Icon menuIcon;
   private Icon quitIcon;
   private Icon selectIcon;
   private Icon backIcon;
   private Icon cancelIcon;

   // Misc
   private static boolean transitioning = false;
   private static int[] savedHeader = new int[1];
   /**
    * Holds 15 entries, matching the 15 playerState slots that resetProgress initialises; saveState
    * copies by the length of Resources.playerState, so that array must not be longer.
    */
   private static int[] savedPlayerState = new int[15];

   public GameState world;
   private GameState mainWorld;
   private SceneLoader sceneLoader;
   
   /**
    * Each stage method queues a table, a cue and a second table, then plays the queue and
    * refreshes the canvas. stage1 and stage5 only play whatever is already queued.
    */
   private static void stage4() {
      Platform.enqueue(Resources.tables[9]);
      Platform.enqueue(Resources.cues[37]);
      Platform.enqueue(Resources.tables[10]);
      Platform.playQueued();
      instance.refresh();
   }
   private static void stage3() {
      Platform.enqueue(Resources.tables[7]);
      Platform.enqueue(Resources.cues[34]);
      Platform.enqueue(Resources.tables[8]);
      Platform.playQueued();
      instance.refresh();
   }
   private static void stage2() {
      Platform.enqueue(Resources.tables[5]);
      Platform.enqueue(Resources.cues[30]);
      Platform.enqueue(Resources.tables[6]);
      Platform.playQueued();
      instance.refresh();
   }
   private static void stage1() {
      Platform.playQueued();
      instance.refresh();
   }
   /**
    * Copies level state, time, header and player state into the static snapshot, then clears the
    * live progress, so after this call restoreState is the only way to recover it.
    */
   private static  final void saveState() {
      savedLevelState=levelState;
      savedLevelTime=levelTime;
      System.arraycopy(Resources.header,0,savedHeader,0,Resources.header.length);
      System.arraycopy(Resources.playerState,0,savedPlayerState,0,Resources.playerState.length);
      Resources.clearProgress();
   }
   
   /**
    * Writes the time back through setLevelTime rather than the field directly, and copies back as
    * many entries as the live arrays hold.
    */
   private static final void restoreState() {
      BaseCanvas.levelState = savedLevelState;
      setLevelTime(savedLevelTime);
      System.arraycopy(savedHeader,0,Resources.header,0,Resources.header.length);
      System.arraycopy(savedPlayerState,0,Resources.playerState,0,Resources.playerState.length);
   }
   private Level currentLevel = null;
   /**
    * Screen ids that count as levels; isLevelAbsent scans this table against currentScreen.
    */
   private int[] levelIds = Resources.tables[15];
   
   /**
    * Drops the lazily built screens so that they are rebuilt when next needed; the overlay and
    * level menu are not touched here.
    */
   private final void clearScreens() {
     helpScreen = null;
     optionsScreen = null;
     dialog = null;
     mapScreen = null;
     messageMenu = null;
   }
   
   private final void createDialog() {
      dialog = new Dialog(BaseCanvas.width, BaseCanvas.height, getInstance(), Fonts.fonts[0]);
   }

   
   /**
    * Help text shown as centred lines, where empty strings act as blank spacer lines.
    */
   private final void createHelpText() {
      String[] text = {"Love is in the air","","Help cupid hit the hearts"," and bring the two lovers ","together","","Created by studio.example"};
      helpScreen = new TextScreen(BaseCanvas.width, BaseCanvas.height, text, instance, Fonts.fonts[0]);
   }
   
   /**
    * Starts from a box inset by an eighth of the width on each side and by barHeight at the top
    * and bottom, then packs and re-centres it. For a 240 by 320 canvas, barHeight is 64 and the
    * initial box is 180 by 192 at x 30. The order of the adds sets the item order in the menu.
    */
   private final void createLevelMenu() {
      if ( barHeight < 0 )
         barHeight = height / 5;
      levelMenu = new Menu(BaseCanvas.width/8, barHeight , BaseCanvas.width - (BaseCanvas.width/4), BaseCanvas.height - barHeight * 2, 2, 1, 7, this, Fonts.fonts[0]);
      continueButton = createButton(levelMenu, Platform.strings[118], false);
      // These items come from createMenus, so that method has to run before this one.
      levelMenu.add(effectsChoice);
      levelMenu.add(volumeChoice);
      restartButton = createButton(levelMenu, Platform.strings[119], false);
      mainMenuButton = createButton(levelMenu, Platform.strings[120], false);
      quitButton = createButton(levelMenu, Platform.strings[132], false);
      levelMenu.add(resetButton);
      levelMenu.pack();
      levelMenu.setY((BaseCanvas.height - levelMenu.getHeight())/2);
      levelMenu.setX((BaseCanvas.width - levelMenu.getWidth())/2);
      levelMenu.setListener(this );
   }

   /**
    * A full-canvas menu whose left and right soft commands are both the menu icon, so either soft
    * key routes to onEvent and can open the level menu.
    */
   private final void createOverlay() {
      overlay = new Menu(0, 0, BaseCanvas.width, BaseCanvas.height, 3, 2, 0, instance, Fonts.fonts[0]);
      overlay.setLeftCommand(menuIcon);
      overlay.setRightCommand(menuIcon);
      overlay.layoutFull();
      overlay.activate();
      overlay.setListener(this );
   }
   
   /**
    * Returns true when currentScreen is not listed in levelIds, and also when the table is empty.
    */
   private final boolean isLevelAbsent() {
     for ( int j = 0 ; j < levelIds.length ; ++j ) {
       if ( levelIds[j] == currentScreen )
         return false;
     }
     return true;
   }

   private void enableRedraw() {
      needsRedraw=true;
   }

   /**
    * When two is true the button also gets the second font. The canvas becomes its listener, and
    * the button is appended to the menu before it is returned.
    */
   private final Button createButton(Menu m, String text, boolean two) {
      Button b = null;
      if ( !two )
         b = new Button(text, Fonts.fonts[0], null);
      else
         b = new Button(text, Fonts.fonts[0], Fonts.fonts[1]);
      b.setListener(this);
      m.add(b);
      return b;
   }
   
   /**
    * Points both currentId and targetId at the record's id for every action. Only records that
    * carry component 17 are tagged: action 7 tags 5, 9 tags 11 and 8 tags 10. Any other action
    * only updates the ids.
    */
   public static final void applyTarget(int action, Record rec) {
     GameState ent = instance.world;
     Resources.currentId = Resources.targetId = ent.idOf(rec);
     if ( rec.has((short)17) && action == 7 ) {
       Resources.current = ent.recordAt(Resources.currentId);
       Events.tag(ent, Resources.current, 5);
     }  
     
     if ( rec.has((short)17) && action == 9 ) {
       Resources.current = ent.recordAt(Resources.currentId);
       Events.tag(ent, Resources.current, 11);
     }   
     
     if ( rec.has((short)17) && action == 8 ) {
       Resources.current = ent.recordAt(Resources.currentId);
       Events.tag(ent, Resources.current, 10);
     }
   }
   
   /**
    * Reuses the message menu by clearing it, or creates one 80 percent of the canvas width (192 on
    * a 240-wide canvas). It then adds the text followed by yes and no buttons, and re-centres the
    * menu. pendingMessage records which question is open so that onItemSelected knows how to treat
    * yes and no.
    */
   private final void showMessage(String text) {
     if ( messageMenu == null ) {      
       messageMenu = new Menu(0, 0, BaseCanvas.width*8/10, BaseCanvas.height, 2, 1, 7, instance, Fonts.fonts[0]);
     } else messageMenu.clear();
     Button b3 = new Button(text, Fonts.fonts[0]);
     messageMenu.add(b3);
     yesButton = createButton(messageMenu, Platform.strings[122], true);
     yesButton.setEnabled(false);
     noButton = createButton(messageMenu, Platform.strings[123], true);
     noButton.setEnabled(false);
     messageMenu.pack();
     messageMenu.setY((BaseCanvas.height - messageMenu.getHeight())/2);
     messageMenu.setX((BaseCanvas.width - messageMenu.getWidth())/2);
     pendingMessage = text;
   }
   
   public static void init(Host host) {
      if ( instance == null )
         instance = new GameCanvas(host);
      else
         instance.attach(host);
   }

   
   public static final GameCanvas getInstance() {
      return instance;
   }
   
   /**
    * The world is added to systems first, followed by the slot, spawn, dispatch and flag managers
    * and then the Registry, so systems holds them in that order.
    */
   private GameCanvas(Host adapter) {
     super(adapter);
     menuIcon = new Icon(Platform.strings[131], 8 );
     quitIcon = new Icon(Platform.strings[132], 7 );
     selectIcon = new Icon(Platform.strings[133], 8);
     backIcon = new Icon(Platform.strings[91], 2 );
     cancelIcon = new Icon(Platform.strings[134], 8);

// Create the world and let the canvas drive it
     world = GameState.create();
     mainWorld =world;
     systems.addElement(world);
     sceneLoader=new SceneLoader(this, world);
// Register canvas for events     
     Registry.register(world,this);
// Register systems     
     systems.addElement(new SlotManager(this, mainWorld));
     systems.addElement(new SpawnManager(this, mainWorld));
     systems.addElement(new Dispatcher(this, mainWorld));
     systems.addElement(new FlagCalculator(this, mainWorld));
     systems.addElement(Registry.getInstance());
     new SeasonScheduler(this, world);
   }


   /**
    * Reads the star value for currentId and unboxes it, so the map needs an entry for that id or a
    * NullPointerException follows. A value of 2880 fires update 7, 5760 fires update 8 and
    * anything else fires update 9.
    */
   private final void updateLevelStars() {
           if (((Integer)Resources.starValues.get(Resources.currentId)).intValue() == 2880L) {
              Resources.current = mainWorld.recordAt(Resources.currentId);
              Events.update(mainWorld, Resources.current, 7);
           } else if (((Integer)Resources.starValues.get(Resources.currentId)).intValue() == 5760L) {
              Resources.current = mainWorld.recordAt(Resources.currentId);
              Events.update(mainWorld, Resources.current, 8);
           } else {
              Resources.current = mainWorld.recordAt(Resources.currentId);
              Events.update(mainWorld, Resources.current, 9);
           }
   }

    /**
     * Acts only when the bonus value is 2880. It advances the season phase, zeroes the entry and
     * then applies effect 3 to the same id. That call comes back here, reads 0 and stops, so the
     * bonus is awarded once.
     */
    private static void awardBonus() {
     if (((Integer)Resources.bonusValues.get(Resources.currentId)).intValue() == 2880L) {
        SeasonScheduler.updateByPhase(Resources.currentId);
        int entityId = Resources.currentId;
        int previous = ((Integer)Resources.bonusValues.get(Resources.currentId)).intValue();
        Resources.bonusValues.put(Resources.currentId,new Integer(0));
        if (previous != 0) {
          instance.applyItemEffect(3, entityId);
        }
     }
   }

   /**
    * Both checks read the same medal value: 5760 tags event 6 and 2880 tags event 12, so at most
    * one of them fires.
    */
   private final void checkMedals() {
     if (((Integer)Resources.medalValues.get(Resources.currentId)).intValue() == 5760L) {
        Resources.current = mainWorld.recordAt(Resources.currentId);
        Events.tag(mainWorld, Resources.current, 6);
     }
     
     if (((Integer)Resources.medalValues.get(Resources.currentId)).intValue() == 2880L) {
        Resources.current = mainWorld.recordAt(Resources.currentId);
        Events.tag(mainWorld, Resources.current, 12);
     }   
   }

   /**
    * Shows the current record when its lock value is 2880 and hides it for any other value.
    */
   private final void updateLockIcon() {
     if (((Integer)Resources.lockValues.get(Resources.currentId)).intValue() == 2880L) {
        Resources.current = mainWorld.recordAt(Resources.currentId);
        Events.setVisible(Resources.current,true);
     } else { 
        Resources.current = mainWorld.recordAt(Resources.currentId);
        Events.setVisible(Resources.current, false);
     } 
   }

   private static void stage5() {
     Platform.playQueued();
     instance.refresh();
   }

   // Screen 2 always replaces an earlier request
    public final void requestScreen(int screenId, boolean save) {
     if (pendingScreen == -1 || 2 == screenId) {
         pendingScreen = screenId;
         pendingFlag=save;
     }
    }

   /**
    * The quit icon opens the exit confirmation. The back icon schedules an exit and saves the
    * sound settings, ignoring any write failure. Before showing the level menu, the menu icon
    * syncs each choice box to its volume divided by 25, so a volume of 75 selects index 3.
    */
   @Override
   public final void onEvent(Icon src) {
      // The select and cancel icons fire the selected item of the current screen, which must be a
      // Menu or the cast throws. The menu icon opens the level menu only when the current screen
      // is not a level id and needsRedraw is set.
      if (src == quitIcon) {
         showMessage(Platform.strings[110]);
         show(messageMenu);
      } else if (src != selectIcon && src != cancelIcon) {
         if (src == backIcon) {
             pendingExit = true;
             try {
                Sound.save();
            } catch ( IOException iox ) {}
         } else {
             if (src == menuIcon) {
                  if ( isLevelAbsent() ) {
                     if ( needsRedraw ) {
                       Platform.resumeAudio();
                       Platform.stopAudio();
                       if ( volumeChoice != null )
                         volumeChoice.setSelected(Sound.getMusicVolume()/25);
                       if ( effectsChoice != null )
                         effectsChoice.setSelected(Sound.getEffectsVolume()/25);
                       Platform.stopAudio();
                       show(levelMenu);
                     }
                  }
             }
          }
      } else {
         Button b = ((Menu)getCurrentScreen()).getSelectedItem();
         if (b != null)
            b.fire(256);
      }
   }

   /**
    * An open confirmation is checked first, so while a question is pending every selection is
    * routed there, and pendingMessage is cleared even when the source is neither yes nor no.
    * Ordinary buttons react only to op 256, the value onEvent fires, while choice boxes react to
    * any op.
    */
   @Override
   public final void onItemSelected(Button src, int op) {
// Confirmation dialogs
     if (Platform.strings[110].equals(pendingMessage) ) {
       if ( src == yesButton )
          exitApp();
       else if ( src == noButton )
          goBack();
       pendingMessage=null;
     } else if (Platform.strings[157].equals(pendingMessage) ) {
       if ( src == noButton )
         goBack();
       else if ( src == yesButton) {
         // Confirming the reset wipes the game and returns to the main menu, screen 2.
         Resources.resetGame();
         instance.requestScreen(2,false);
       }
       pendingMessage=null;
     } else if (src == newGameButton && op == 256) {
        requestScreen(3, true);
     } else if (src == startGameButton && op == 256) {
        effectsChoice.setEnabled(true);
        volumeChoice.setEnabled(true);
        show(mapScreen);
     } else if (src == helpButton && op == 256) {
        helpScreen.reset();
        show(helpScreen);
     } else if (src == optionsButton  && op == 256) {
        optionsScreen.reset();
        show(optionsScreen);
     } else if (src == dialogButton  && op == 256) {
        show(dialog);
     } else if (src == menuButton  && op == 256) {
     } else if (src == continueButton  && op == 256) {
        requestClose();
     } else if (src == mainMenuButton  && op == 256) {
        requestScreen(2,false);
     } else if (src == restartButton && op == 256) {
        levelComplete = true;
        requestScreen(currentScreen,false);
        restoreState();
     } else if (src == volumeChoice) {
       // The choice index times 25 gives the volume, so index 2 gives 50. Channel 0 carries music
       // and channel 1 carries effects.
       Sound.setMusicVolume(volumeChoice.getSelected()*25);
       Platform.setVolume(0, Sound.getMusicVolume());
       try {
          Sound.save();
         } catch ( IOException iox ) {}
     } else if (src == effectsChoice) {
       Sound.setEffectsVolume(effectsChoice.getSelected()*25);
       Platform.setVolume(1, Sound.getEffectsVolume());
       try {
         Sound.save();
        } catch ( IOException iox ) {}
     } else if (src == quitButton) {
        showMessage(Platform.strings[110]);
       show(messageMenu);
     } else if (src == resetButton) {
        showMessage(Platform.strings[157]);
       show(messageMenu);       
     }   
  }              

   @Override
   public final void paint(Graphics g) {
     world.draw(g,textColor);
     Screen scr = getCurrentScreen();
     Menu toDraw = null;
     if ( scr == levelMenu )
        toDraw = levelMenu;
     
     if ( scr == messageMenu )
        toDraw = messageMenu;
      if (toDraw != null) {
         int col = gameScreen.getOffset();
         if ( barHeight < 0 )
            barHeight = height/5;
        gameScreen.setOffset(col);
      }
   }

   /**
    * Walks group list 1 and skips empty slots (-1) as well as removed entities. For each remaining
    * entity it points currentId at it while revealing up to value, then restores currentId.
    * Counter 1 is raised for the loop and lowered afterwards, never below 0. The world is then
    * ticked with 0 and gameplay is shown.
    */
   public final void notifyGroup(int value) {
      int j = Resources.currentId;
      IntList list = GameState.lists[0x1];
      GameState.counters[0x1]++;
      for (int i = 0; i < list.size; ++i) {
          int entity = list.values[i];
         if (entity != -1) {
          if (!GameState.removed.containsKey(entity)) {
              SeasonScheduler.revealUpTo(Resources.currentId = entity, value);
         }
        }
      }
      Resources.currentId = j;
      GameState.counters[0x1]--;
      if (GameState.counters[0x1] < 0) {
         GameState.counters[0x1] = 0;
      }
      world.tick(0L);
      show(gameScreen);
      screenManager.reset();
   }

   
   /**
    * Points currentId at the item so the helpers read the right map entries, and dispatches on the
    * action: 4 for stars and 3 for bonus need component 17, 2 for medals needs 22, and 1 for the
    * lock icon needs 41. currentId, targetId and the selection are restored afterwards, including
    * after the nested call made by awardBonus.
    */
   public final  void applyItemEffect(int action, int itemId) {
      int savedId = Resources.currentId;
      int savedTarget= Resources.targetId;
      IntList savedSelection = Resources.selection;
      Resources.currentId = itemId;
      Record ent = world.recordAt(itemId);
      if (action == 4 && ent.has((short)17)) {
        updateLevelStars();
      }   

      if (action == 3 && ent.has((short)17)) {
        awardBonus();
      }   
      
      if (action == 2 && ent.has((short)22)) {
        checkMedals();
      }  
      
      if (action == 1 && ent.has((short)41)) {
        updateLockIcon();
      }   

      Resources.currentId= savedId;
      Resources.targetId= savedTarget;
      Resources.selection= savedSelection;
   }

   @Override
   protected final boolean isReady() {
      return super.isReady();
   }

   @Override
   protected final void update() {
      // Dirty flags are flushed and the world is flushed, purged and committed before any screen
      // switch, and previous is captured before enterScreen can change currentScreen.
      FlagCalculator calculator = FlagCalculator.getInstance();
      if ( calculator != null )
         calculator.flushDirty();
      mainWorld.flush();
      int previous = this.currentScreen;
      world.purge();
      world.commit();
      Resources.current = null;
      int time = getTime();
// Switch to a requested screen
      if ( pendingScreen != -1 ) {
         int target = pendingScreen;
         // The request is cleared before enterScreen runs, so a new request made during the switch
         // survives to the next update.
         pendingScreen = -1;
         if ( instance.currentScreen == gameScreenId ) {
            if ( Resources.keepProgress )
               saveState();
            else
               Resources.resetLevel();
         }
         Logic.enterScreen(target);
      }
      for ( int i = 0 ; i < pendingActions.size() ; i++ )
         Registry.getInstance().submit((Action)pendingActions.elementAt(i));
      pendingActions.removeAllElements();
      if ( needsStatusBar && this.currentScreen != gameScreenId ) {
         // Nothing is shown when the previous screen was 2, but the flag is cleared either way.
         if ( previous != 2 ) {
            if ( dialog == null )
               createDialog();
            show(dialog);
            dialog.setValue(time);
         }
         needsStatusBar = false;
      }
      if ( needsHelp && this.currentScreen != gameScreenId ) {
         if ( previous != 2 ) {
            if ( helpScreen == null )
               createHelpText();
            show(helpScreen);
         }
         needsHelp = false;
      }
      // Steps back once, and a second time if that lands on the level menu, so an exit leaves both
      // the popup and the level menu.
      if ( pendingExit ) {
         Platform.pauseAudio();
         goBack();
         if ( getCurrentScreen() == levelMenu )
            goBack();
         try {
            Thread.sleep(10L);
         } catch (InterruptedException ie) {
            ie.printStackTrace();
         }
         pendingExit = false;
      }
   }

   /**
    * The first call builds the game screen and hands it to Camera. Every call then resets the
    * platform handlers, world, systems, managers, camera offsets and input before loading the
    * scene for id i.
    */
   public final void changeScreen(int i) {


    if (!initialized) {   
      initialized = true;
      gameScreen = screenManager.createGameScreen();
      Camera.screen = gameScreen;
    }

    transitioning = true;

    Platform.reset();
    Platform.clearHandlers();
    tickCount = 0;
    world.clear();
    world.resetSystems();
    Registry.getInstance().clear();
    // Music and effects are unloaded only when entering gameplay with a changed stage, so the
    // matching stage method can queue new ones.
    if ( i == gameScreenId && screenState != previousScreen ) {
      Platform.unloadMusic();
      Platform.unloadEffects();
    }
   if ( Dispatcher.getInstance() != null )
      Dispatcher.clearAll();
   if ( SpawnManager.getInstance() != null )
      SpawnManager.getInstance().reset();
    if ( SlotManager.getInstance() != null )
      SlotManager.getInstance().restart();
    if ( FlagCalculator.getInstance() != null )
      FlagCalculator.getInstance().reset();
   world.clearGroups();
   world.clearTimers();
   world.clearCaches();
   Camera.offsetX=0;
   Camera.offsetY=0;
   pendingActions.removeAllElements();
    clearInput();

    // A collection followed by a short sleep separates teardown from loading, and the same pair
    // repeats after loading.
    System.gc();
    try {
       Thread.sleep(80);
    } catch (InterruptedException ie) {
       ie.printStackTrace();
    }

    // Screens not listed as levels get a fresh overlay and level menu, the cached screens are
    // dropped, and the overlay is shown.
    if ( isLevelAbsent() ) {
       enableRedraw();
       createOverlay();
       createLevelMenu();
       clearScreens();
       show(overlay);

    }
    if ( i == 2 )
      resetProgress();
    

    // Ids 0 to 5 map to loading, title, main menu, game, how-to-play and score scenes. Any other
    // id steps back and requests the main menu.
    if ( i == 5 )
       SceneLoader.loadScoreScreen();
    else if ( i == 4 )
       SceneLoader.loadHowToPlay();
    else if ( i == 3 )
       SceneLoader.loadGameScreen();
    else if ( i == 2 )
       SceneLoader.loadMainMenu();
    else if ( i == 1 )
       SceneLoader.loadTitleScreen();
    else if ( i == 0 )
       SceneLoader.loadLoadingScreen();
    else {
      goBack();
      requestScreen(2, false);
    }
    
    // On gameplay, the group is revealed at 0, the stage sequence for screenState 1 to 5 plays if
    // the stage changed, and the group is revealed again at 288000. Other ids from 2 up load a
    // level file offset by two, so id 3 loads "/level/1".
    if ( i == gameScreenId ) {
      show(gameScreen);
      screenManager.reset();
      notifyGroup(0);
      if ( screenState !=  previousScreen ) {
         if ( screenState == 5) {
           stage5();
         } else if ( screenState == 4) {
               stage4();
         } else if ( screenState == 3 ) {
            stage3();
         } else if ( screenState == 2 ) {
            stage2();
         } else if ( screenState == 1 ) {
            stage1();
         }
      }

      notifyGroup(288 * 1000);
    } else if  ( i >= 2 ) {
      Logic.loadLevel("/level/"+(i-2));
    }

   System.gc();
   try {
      Thread.sleep(80);
   } catch (InterruptedException ie) {
      ie.printStackTrace();
   }
   transitioning = false;

// Restart the frame clock
   startTime = System.currentTimeMillis();
   frameCount=0;    
  }

   /**
    * Each choice box offers five levels from 0 to 100 in steps of 25. Its starting index is the
    * stored volume divided by 25 with integer division, so 60 selects index 2, the "50" option.
    */
   @Override
   protected final void createMenus() {
    effectsChoice = new ChoiceBox(Platform.strings[121], Fonts.fonts[0]);
    effectsChoice.addOption("0");
    effectsChoice.addOption("25");
    effectsChoice.addOption("50");
    effectsChoice.addOption("75");
    effectsChoice.addOption("100");
    effectsChoice.setSelected(Sound.getEffectsVolume()/25);
    effectsChoice.setListener(this);
     
    volumeChoice = new ChoiceBox(Platform.strings[124], Fonts.fonts[0]);
    volumeChoice.addOption("0");
    volumeChoice.addOption("25");
    volumeChoice.addOption("50");
    volumeChoice.addOption("75");
    volumeChoice.addOption("100");
    volumeChoice.setSelected(Sound.getMusicVolume()/25);
    volumeChoice.setListener(this);
    
    resetButton = new Button(Platform.strings[157], Fonts.fonts[0], Fonts.fonts[1]);
    resetButton.setListener(this);
  
   }

    /**
     * Under the lock, this pauses audio, tries to open the level menu, marks the canvas as stopped
     * and paused, and wakes any thread waiting on the lock.
     */
    @Override
    public final void pause() {
    synchronized ( lock ) {
       Platform.pauseAudio();
       refresh();
       openMenu();
       invalidate();
       running = false;
       paused = true;
       lock.notifyAll();
    }
    }

    /**
     * Under the lock, this resumes audio, marks the canvas as running, stops audio, resets the
     * platform and invalidates the canvas.
     */
    @Override
    public final void resume() {
    synchronized ( lock ) {
       Platform.resumeAudio();
       running = true;
       Platform.stopAudio();
       Platform.reset();
       invalidate();
    }
    }
    
    /**
     * Clears logic and level state and sets all 15 playerState slots, giving only slots 6 and 12
     * nonzero starting values.
     */
    @Override
    public final void resetProgress() {
    Logic.reset();
    BaseCanvas.levelState = 0;
    levelComplete=false;
// Reset the player state
    Resources.playerState[0] = 0;
    Resources.playerState[1]=0;
    Resources.playerState[2]=0;
    Resources.playerState[0x3]=0;
    Resources.playerState[0x4]=0;
    Resources.playerState[0x5]=0;
    Resources.playerState[0x6]=0xB40;
    Resources.playerState[0x7]=0x0;
    Resources.playerState[0x8]=0;
    Resources.playerState[0x9]=0x0;
    Resources.playerState[0xA]=0;
    Resources.playerState[0xB]=0;
    Resources.playerState[0xC]=0x1680;
    Resources.playerState[0xD]=0x0;
    Resources.playerState[0xE]=0x0;
    }
    
   /**
    * Goes through the same path as the menu icon, so it opens nothing on level screens or while
    * needsRedraw is false.
    */
   public final void openMenu() {
      onEvent(menuIcon);  
   }
   
   /**
    * Besides setting the exit flag for the next update, this interrupts the platform.
    */
   public final void requestClose()  {
      pendingExit=true;
      Platform.interrupt();
   }

    /**
     * Returns false when no screen is showing or when the overlay, level menu or extra menu is
     * current.
     */
    public final boolean isOnGameplay() {
      Screen scr = getCurrentScreen();
      if ( scr == overlay ) return false;
      if ( scr == levelMenu ) return false;
      if ( scr == extraMenu ) return false;
      if ( scr == null ) return false;
      return true;
    }

   public final boolean isInLevelMenu() {
      if ( levelMenu == null )
        return false;
      if ( getCurrentScreen() == levelMenu )
        return true;
      return false;
   }

   /**
    * Goes through the back icon path, which schedules an exit for the next update and saves the
    * sound settings.
    */
   public final void closeMenu() {
      onEvent(backIcon);
   }      

}
