package platforms.Android;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import app.scene.BaseCanvas;
import app.scene.GameCanvas;
import app.scene.SlotManager;
import game.engine.Sound;
import game.ui.Screen;

import java.io.IOException;

/**
 * The launcher Activity. It loads the sound settings, makes the game's view, starts the canvas on
 * screen 0 and passes it the life cycle, the back key and the touches.
 */
public class Host extends Activity {

   /** The view the canvas draws on. */
   public View view;

   protected void onCreate(Bundle state) {
      super.onCreate(state);
      requestWindowFeature(Window.FEATURE_NO_TITLE);
      try {
         Sound.load(this);
      } catch ( IOException iox ) {}
      view = new GameView(this);
      setContentView(view);
      GameCanvas.init(this);
      GameCanvas.instance.requestScreen(0, false);
   }

   protected void onPause() {
      super.onPause();
      GameCanvas.instance.pause();
   }

   protected void onResume() {
      super.onResume();
      GameCanvas.instance.resume();
   }

   /** Back closes the level menu (closeMenu) or opens it. */
   public boolean onKeyDown(int keyCode, KeyEvent event) {
      if ( keyCode != KeyEvent.KEYCODE_BACK )
         return super.onKeyDown(keyCode, event);
      if ( GameCanvas.instance.isInLevelMenu() )
         GameCanvas.instance.closeMenu();
      else
         GameCanvas.instance.openMenu();
      return true;
   }

   /**
    * A touch in view pixels, type 1 press, 2 move, 4 release. The current screen gets it if it
    * takes all touches; otherwise it is offered to the screen and, if not taken, goes to the game.
    */
   static void touch(int type, int x, int y, int pointerId) {
      Screen s = GameCanvas.instance.getCurrentScreen();
      if ( s != null && s.isActive() )
         s.touch(type, x, y);
      else if ( s == null || !s.touch(type, x, y) )
         SlotManager.getInstance().updateSlot(type, x, y, pointerId);
   }

   /** The game's view: its size is the canvas size; it draws the canvas and reports touches. */
   static final class GameView extends View {

      GameView(Context context) {
         super(context);
      }

      protected void onSizeChanged(int w, int h, int oldw, int oldh) {
         BaseCanvas.width = w;
         BaseCanvas.height = h;
      }

      protected void onDraw(Canvas canvas) {
         GameCanvas.instance.draw(canvas);
      }

      public boolean onTouchEvent(MotionEvent e) {
         int action = e.getActionMasked();
         if ( action == MotionEvent.ACTION_MOVE ) {
            for ( int i = 0 ; i < e.getPointerCount() ; ++i )
               touch(2, (int) e.getX(i), (int) e.getY(i), e.getPointerId(i));
         } else {
            int i = e.getActionIndex();
            int type = (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_POINTER_DOWN) ? 1 : 4;
            touch(type, (int) e.getX(i), (int) e.getY(i), e.getPointerId(i));
         }
         return true;
      }
   }
}
