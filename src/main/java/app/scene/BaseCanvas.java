package app.scene;

import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import engine.SceneBuilder;
import engine.Updatable;
import game.engine.Camera;
import game.ui.Menu;
import game.ui.Screen;
import platforms.Android.Graphics;
import platforms.Android.Host;

import java.util.Vector;

/**
 * The canvas under GameCanvas: the screen stack, the systems, the frame loop and the drawing of
 * the Host's view. A frame is update(), then update(dt) of every element of systems in order,
 * then a repaint; it runs on the main looper, a Handler re-posting it every FRAME_MS while
 * running. Drawing paints the scene's background and the world scaled from 240 x 400 units to
 * the view, then the current screen in view pixels.
 */
public abstract class BaseCanvas {

   /** Milliseconds from one frame to the next. */
   private static final int FRAME_MS = 33;

   /** The view's size in pixels, set when the view is laid out. */
   public static int width = 0;
   public static int height = 0;

   public static int levelState = 0;
   /** Milliseconds of running frames, counted by the frame loop on every screen. */
   public static int levelTime = 0;

   /** The engine.Updatable systems run every frame after update(). */
   protected Vector systems = new Vector();
   protected Screen gameScreen;
   protected ScreenManager screenManager = new ScreenManager();

   /** Frames since the last screen change. */
   protected int tickCount = 0;
   /** The frame clock: its start time and the frames counted since. */
   protected long startTime = System.currentTimeMillis();
   protected int frameCount = 0;

   protected final Object lock = new Object();
   protected boolean running = false;
   /** Set by pause. */
   protected boolean paused = false;

   private Host host;
   private final Handler handler = new Handler(Looper.getMainLooper());
   private boolean scheduled = false;
   private long lastFrame;
   private final Runnable frame = new Runnable() {
      public void run() {
         runFrame();
      }
   };

   /**
    * The screen stack: show pushes, goBack pops, the top is the current screen. The game screen is
    * made here: an empty full-view Menu, which draws nothing over the world and passes every touch
    * to the game.
    */
   protected static final class ScreenManager {

      private final Vector stack = new Vector();

      Screen createGameScreen() {
         return new Menu(0, 0, width, height, 0, 0, 0, null, null);
      }

      /** Drops the back stack: only the current screen stays. */
      void reset() {
         while ( stack.size() > 1 )
            stack.removeElementAt(0);
      }
   }

   protected BaseCanvas(Host host) {
      this.host = host;
      createMenus();
   }

   private void runFrame() {
      scheduled = false;
      synchronized ( lock ) {
         if ( !running )
            return;
      }
      long now = SystemClock.uptimeMillis();
      long dt = now - lastFrame;
      lastFrame = now;
      if ( isReady() ) {
         update();
         for ( int i = 0 ; i < systems.size() ; ++i )
            ((Updatable) systems.elementAt(i)).update(dt);
         tickCount++;
         frameCount++;
         levelTime += (int) dt;
      }
      refresh();
      scheduled = true;
      handler.postDelayed(frame, FRAME_MS);
   }

   /** Ready once the view has its size. */
   protected boolean isReady() {
      return width > 0 && height > 0;
   }

   protected abstract void update();

   /** Draws the world; the world is in plain units of the 240 x 400 world. */
   public abstract void paint(Graphics g);

   /** Builds the menus; runs once, before the first screen. */
   protected abstract void createMenus();

   public abstract void pause();

   public abstract void resume();

   public abstract void resetProgress();

   /** Draws one frame on the view's canvas. */
   public void draw(Canvas canvas) {
      Graphics g = new Graphics(canvas);
      g.setColor(0x000000);
      g.fillRect(0, 0, width, height);
      canvas.save();
      canvas.scale(width / 240f, height / 400f);
      canvas.translate(-Camera.offsetX, -Camera.offsetY);
      // -1 is a scene without a background of its own
      if ( SceneBuilder.background != -1 ) {
         g.setColor(SceneBuilder.background);
         g.fillRect(0, 0, SceneBuilder.width, SceneBuilder.height);
      }
      paint(g);
      canvas.restore();
      Screen s = getCurrentScreen();
      if ( s != null )
         s.paint(g);
   }

   /** Makes s the current screen, on top of the others. */
   public void show(Screen s) {
      screenManager.stack.addElement(s);
      refresh();
   }

   /** Pops the current screen; the one under it becomes current. */
   public void goBack() {
      screenManager.stack.removeElementAt(screenManager.stack.size() - 1);
      refresh();
   }

   /** The top of the stack, or null while it is empty. */
   public Screen getCurrentScreen() {
      if ( screenManager.stack.isEmpty() )
         return null;
      return (Screen) screenManager.stack.lastElement();
   }

   /** Forgets the presses in progress on every screen of the stack. */
   protected void clearInput() {
      for ( int i = 0 ; i < screenManager.stack.size() ; ++i )
         ((Screen) screenManager.stack.elementAt(i)).clearInput();
   }

   /** Asks the view for a repaint. */
   public void refresh() {
      host.view.invalidate();
   }

   /** Asks for a repaint and starts the frame loop if it is running and no frame is pending. */
   public void invalidate() {
      refresh();
      if ( running && !scheduled ) {
         scheduled = true;
         lastFrame = SystemClock.uptimeMillis();
         handler.post(frame);
      }
   }

   /** A later Host takes over: the canvas draws on its view and finishes it on exit. */
   public void attach(Host host) {
      this.host = host;
   }

   public void exitApp() {
      host.finish();
   }

   /** The level time in milliseconds. */
   public int getTime() {
      return levelTime;
   }

   public static void setLevelTime(int time) {
      levelTime = time;
   }

   /** Ends a scene build: dirty records enter the flag cache, then the world settles. */
   public void finishLoad() {
      FlagCalculator calculator = FlagCalculator.getInstance();
      if ( calculator != null )
         calculator.flushDirty();
      GameState world = GameCanvas.instance.world;
      world.flush();
      world.purge();
      world.commit();
   }
}
