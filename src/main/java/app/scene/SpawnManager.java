package app.scene;

import engine.IntList;
import engine.ItemList;
import engine.Record;
import engine.Resources;
import engine.Updatable;
import java.util.Vector;

/**
 * Fires the world's due alarms, earliest first, each with the handler of its code. An alarm
 * whose record is gone, being removed, or carries another handle is dropped.
 */
public final class SpawnManager implements Updatable {

  private static SpawnManager instance;

  private final GameCanvas canvas;
  private final GameState world;

  /** The alarms that came due this frame, in due order. */
  private final Vector due = new Vector();

  public SpawnManager(GameCanvas canvas, GameState world) {
    this.canvas = canvas;
    this.world = world;
    instance = this;
  }

  public static SpawnManager getInstance() {
    return instance;
  }

  /** Drops the alarms that came due but have not fired. */
  public void reset() {
    due.removeAllElements();
  }

  @Override
  public void update(long dt) {
    // Collect the due alarms, most overdue first; a looping one is re-armed for its next period,
    // a single one leaves the world's table.
    Vector alarms = world.alarms;
    for (int i = 0; i < alarms.size(); i++) {
      GameState.Alarm alarm = (GameState.Alarm) alarms.elementAt(i);
      if (alarm.remaining <= 0) {
        int at = 0;
        while (at < due.size() && ((GameState.Alarm) due.elementAt(at)).remaining <= alarm.remaining)
          at++;
        due.insertElementAt(alarm, at);
      }
    }
    for (int i = 0; i < due.size(); i++) {
      GameState.Alarm alarm = (GameState.Alarm) due.elementAt(i);
      if (alarm.loop)
        alarm.remaining += alarm.period;
      else
        alarms.removeElement(alarm);
    }
    while (due.size() > 0) {
      GameState.Alarm alarm = (GameState.Alarm) due.elementAt(0);
      due.removeElementAt(0);
      Record record = world.get(alarm.id);
      if (record == null || record.removing || record.handle != alarm.handle)
        alarms.removeElement(alarm);
      else
        fire(alarm.code, alarm.id);
    }
  }

  private void fire(int code, int id) {
    switch (code) {
      case 0:
        // the next piece
        SeasonScheduler.spawnPiece(id);
        break;
      case 1: {
        // the step-down ends: stop every group the board linked, then forget them
        ItemList links = (ItemList) Resources.linkMap.get(id);
        links.lock();
        for (int i = 0; i < links.size(); i++) {
          if (links.contains(i))
            SeasonScheduler.stopGroup(links.get(i));
        }
        links.unlock();
        if (links.count > 0) {
          links = links.clone();
          Resources.linkMap.put(id, links);
        }
        links.clear();
        break;
      }
      case 2:
        // input unlocked after a resume
        Resources.stats[9] = 0;
        break;
      case 3:
        // game over: the score screen
        canvas.requestScreen(5, false);
        break;
      case 4:
        SeasonScheduler.haltSprite(id);
        break;
      case 5: {
        // the pause buttons get their press mark
        IntList list = GameState.lists[28];
        GameState.counters[28]++;
        for (int i = 0; i < list.size; i++) {
          if (list.values[i] != -1 && !GameState.removed.containsKey(list.values[i]))
            Resources.durations.put(list.values[i], new Integer(2880));
        }
        GameState.counters[28]--;
        if (GameState.counters[28] < 0)
          GameState.counters[28] = 0;
        break;
      }
      case 10: {
        // the pause dialog's confirmed row: 5760 restart, 8640 main menu
        int row = ((Integer) Resources.durations.get(id)).intValue();
        if (row == 5760)
          SeasonScheduler.requestGameScreen(id);
        else if (row == 8640)
          canvas.requestScreen(2, false);
        break;
      }
      case 12:
      case 13:
        SeasonScheduler.requestGameScreen(id);
        break;
      case 14:
        canvas.requestScreen(4, false);
        break;
      case 15:
        SeasonScheduler.setEndLabels(id);
        break;
      default:
        // alarms 6 to 9, 11, 16 and 17 have no handler
        break;
    }
  }
}
