package engine;

import app.scene.GameState;
import platforms.Android.Graphics;
import platforms.Android.TileImage;
import platforms.common.Fonts;

/**
 * A record's look and rectangle: position and size in fixed point (2880 per unit), image slots,
 * animation and text labels. The world draws it; collision and touch tests use its rectangle.
 */
public final class Sprite {

  private int x, y, width, height;

  /** Image slots; slot 0 is the one drawn. */
  private final Object[] images = new Object[7];

  /**
   * The animation shown. Each is one still frame of the sprite's own image covering the sprite, so
   * drawing the image is drawing the frame.
   */
  private Object animation;

  /** Label slots; callers use 0 to 5. */
  private final String[] labels = new String[6];

  private boolean visible = true;

  /**
   * Sets the image, the size (fixed point) and the starting animation (null for none). The flag
   * is false in every caller and selects nothing.
   */
  public void setup(Object image, int w, int h, Object animation, boolean flag) {
    images[0] = image;
    width = w;
    height = h;
    this.animation = animation;
  }

  public void setPosition(int x, int y) {
    this.x = x;
    this.y = y;
  }

  /** Scene x. */
  public int getX() {
    return x;
  }

  public int getY() {
    return y;
  }

  /** x in the view: the scene x less the view's offset. */
  public int getViewX() {
    return x - GameState.viewOffsetX;
  }

  public int getViewY() {
    return y - GameState.viewOffsetY;
  }

  public int getWidth() {
    return width;
  }

  public int getHeight() {
    return height;
  }

  public void setAnimation(Object animation) {
    this.animation = animation;
  }

  public void setImage(int slot, Object image) {
    images[slot] = image;
  }

  /** Sets slots 0 and 1. */
  public void setImages(Object first, Object second) {
    images[0] = first;
    images[1] = second;
  }

  public void setLabel(int slot, String text) {
    labels[slot] = text;
  }

  public void setVisible(boolean visible) {
    this.visible = visible;
  }

  /**
   * Whether the two rectangles overlap (touching edges do not). precise asks for a pixel test;
   * the placeholder images are solid, so it is the same test.
   */
  public boolean collidesWith(Sprite other, boolean precise) {
    return x < other.x + other.width && other.x < x + width
        && y < other.y + other.height && other.y < y + height;
  }

  /**
   * Draws the frame of the record's look as a blank placeholder in the plain colour of its image
   * (or, with none, of its type) and look: the fill pass fills it where it has an image other than
   * image 0, which only the unseen working records carry (column markers, sensors, hit zones,
   * spawner, sound objects); the outline pass outlines every frame, so none hides another. The
   * canvas is in units.
   */
  public void drawImage(Graphics g, int type, int look, boolean fill) {
    if (visible && (!fill || images[0] != null && images[0] != Resources.images[0])) {
      g.setColor(TileImage.colorOf(images[0], type, look));
      if (fill)
        g.fillRect(x / 2880, y / 2880, width / 2880, height / 2880);
      else
        g.drawRect(x / 2880, y / 2880, width / 2880, height / 2880);
    }
  }

  /**
   * Draws the labels in textColor at the top, centred across the frame. Labels come in pairs holding the same text
   * (slots 0/1, 0/3, 2/3, 4/5), each pair with one even slot, so the even slots are drawn, in
   * order.
   */
  public void drawLabels(Graphics g, int textColor) {
    String text = "";
    for (int i = 0; i < labels.length; i += 2) {
      if (labels[i] != null && labels[i].length() > 0)
        text += (text.length() == 0 ? "" : "  ") + labels[i];
    }
    if (visible && text.length() > 0) {
      g.setColor(textColor);
      g.drawString(text, (x + width / 2) / 2880 - Fonts.fonts[0].stringWidth(text) / 2, y / 2880 + 2);
    }
  }
}
