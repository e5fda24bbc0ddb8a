/*
 * Keeps a collision state for each pair of records and reacts on the frames where contact starts
 * or ends. Each update first drops the pairs queued by removeEntries. It then runs three passes,
 * each testing one list against another: list 17 against 12, list 19 against 12, and list 21
 * against 19. Each pair goes through updateState, which reads last frame's state from stateMap,
 * steps it with advanceState and writes the result to nextStateMap. At the end of update the two
 * maps swap, so this frame's states become the previous states of the next frame. All state lives
 * in static fields shared by the static passes, and the constructor must run first because it
 * creates the maps.
 */
package app.scene;

import engine.Actions;
import engine.Events;
import engine.Geometry;
import engine.IdSet;
import engine.IntEnumeration;
import engine.IntList;
import engine.IntMap;
import engine.Record;
import engine.Resources;
import engine.Updatable;

import java.util.Enumeration;

/**
 * Tracks the collision state of record pairs from frame to frame.
 */
public final class Dispatcher implements Updatable {

  private GameState world;

  private GameCanvas owner;

  private static Object lock = new Object();

  /**
   * Set by the constructor; constructing a second instance throws.
   */
  private static Dispatcher instance = null;

  /**
   * Sum of every dt passed to update; the compound += narrows the long sum back to int.
   */
  private static int elapsed = 0;

  /**
   * States are compared with ==, so only these five instances may be stored; any other Integer,
   * even an equal one, makes advanceState throw.
   */
  private static Integer stateOne = new Integer(1);

  private static Integer stateTwo = new Integer(2);

  private static Integer stateThree = new Integer(3);

  private static Integer stateFour = new Integer(4);

  private static Integer stateFive = new Integer(5);

  /**
   * Maps a packed pair key to the state reached in the previous frame; a pair missing here counts
   * as state one.
   */
  private static IntMap stateMap;

  /**
   * Maps a packed pair key to a counter that update raises by 100 for each key in pendingIds;
   * updateState drops the counter when a pair leaves a lasting contact.
   */
  private static IntMap timerMap;

  /**
   * States computed during the current frame; a key found here means the pair was already
   * evaluated this frame.
   */
  private static IntMap nextStateMap;

  /**
   * Keys queued by removeEntries, deleted from stateMap and timerMap by flushRemovals at the start
   * of the next update.
   */
  private static IntList removedPairs;

  private static IntMap pendingIds;

  /**
   * Loop lists and counters are static fields reused by processMoves, processGameOver and
   * processLandings, which run one after another, so each pass resets them when it starts.
   */
  private static IntList currentList;

  private static int innerIndex;

  private static IntList innerList;

  private static int index;

  private static IntList targetList;

  private static IdSet entryList;

  private static int slotIndex;

  private static int savedTarget;

  public Dispatcher(GameCanvas owner, GameState world) {
    this.world = world;
    this.owner = owner;
    Dispatcher.stateMap = new IntMap(100, 100);
    Dispatcher.timerMap = new IntMap(100, 100);
    Dispatcher.nextStateMap = new IntMap(100, 100);
    Dispatcher.removedPairs = new IntList();
    Dispatcher.pendingIds = new IntMap();
    if (Dispatcher.instance != null)
      throw new RuntimeException("Only one instance is allowed");
    Dispatcher.instance = this;
  }

  /**
   * The key does not depend on argument order, so (a, b) and (b, a) share one key, and bit 0 is
   * always zero. Example: ids 7 and 3 give (7 << 1) + (3 << 17) = 14 + 393216 = 393230. The ids
   * unpack correctly only while the larger is below 65536 and the smaller below 16384; a smaller
   * id of 16384 shifts into the sign bit.
   */
  private static int packIds(int id1, int id2) {
    // the smaller id goes to bits 17 and up, the larger one to bits 1 to 16
    return (Math.max(id1, id2) << 1) + (Math.min(id1, id2) << 17);
  }

  private static int unpackSmaller(int ids) {
    // The arithmetic shift drops the larger id and bit 0: 393230 >> 17 = 3.
    return (ids >> 17);
  }

  private static int unpackLarger(int ids) {
    // 393230 >> 1 = 196615, and masking to 16 bits leaves 7.
    return ((ids >> 1) & 0xFFFF);
  }

  /**
   * Because the key does not depend on order, the passes can reach the same pair twice in a frame.
   * The second call then takes the first branch and returns the state already stored, unless a
   * record is removing.
   */
  private static Integer updateState(GameState world, int id1, int id2) {
    int ids = packIds(id1, id2);

    Record object1 = world.getRecord(id1);
    Record object2 = world.getRecord(id2);
    Integer currentState = null;
    // state already stored for the next frame
    if ((currentState = (Integer) Dispatcher.nextStateMap
        .get(ids)) != null) {
      // A record began removing after the pair was first evaluated this frame, so the pair is
      // re-stepped from last frame's state as not colliding. Example: previous state 1, first call
      // stored 2; advanceState(1, false) gives 1, which replaces 2.
      if (object1.removing || object2.removing) {
        if ((currentState = (Integer) Dispatcher.stateMap
            .get(ids)) == null) {
          currentState = stateOne;
        }
        Integer advanced = advanceState(currentState, false);
        if (advanced != currentState) {
          Dispatcher.nextStateMap.put(ids, advanced);
          currentState = advanced;
        }
      }
    } else {
      Integer previousState = (Integer) Dispatcher.stateMap.get(ids);
      if (previousState == null) {
        previousState = stateOne;
      }
      if (!object1.removing && !object2.removing) {
        boolean collision = object1.sprite.collidesWith(object2.sprite,
            false);
        currentState = advanceState(previousState, collision);
        // A pair that stays apart is stored as state one and returns before the timer check.
        if ((previousState == currentState)
            && (currentState == stateOne)) {
          Dispatcher.nextStateMap.put(ids, stateOne);
          return stateOne;
        }
        // Leaving a lasting contact (state four or five) drops the pair's timer, so the next
        // contact counts from zero.
        if (((previousState == stateFour) || (previousState == stateFive))
            && (currentState == stateThree)) {
          Dispatcher.timerMap.remove(ids);
        }
      } else {
        // A removing record is treated as not colliding, so the pair moves to state three or one.
        currentState = advanceState(previousState, false);
      }
      Dispatcher.nextStateMap.put(ids, currentState);
    }
    return currentState;
  }

  // advances a state depending on whether the pair collides now
  private static Integer advanceState(Integer oldState, boolean colliding) {
    Integer newState = null;
    // From state one or three (no contact last frame), a hit gives two, the frame contact begins;
    // no hit gives one.
    if ((oldState == stateOne) || (oldState == stateThree)) {
      newState = colliding ? stateTwo : stateOne;
    } else if ((oldState == stateTwo) || (oldState == stateFour)
        || (oldState == stateFive)) {
      // From state two, four or five (contact last frame), a hit gives four, contact goes on; no
      // hit gives three, the frame contact ends. Five is accepted here but never produced.
      newState = colliding ? stateFour : stateThree;
    } else {
      // Reached by any Integer that is not one of the five instances, even if its value is equal.
      throw new RuntimeException("Unknown state");
    }
    return newState;
  }

  /**
   * On the frame a pair separates (state three), calls applyStatusLabels for each entry of list
   * 50.
   */
  public static final void processMoves() {
    GameState world = GameCanvas.instance.world;
    currentList = GameState.lists[17];
    // The lock counter is raised for the whole pass and lowered afterwards, clamped so it never
    // goes below zero.
    GameState.listLocks[17]++;
    for (Dispatcher.index = 0; Dispatcher.index < Dispatcher.currentList.size; Dispatcher.index++) {
      // Slots holding -1 and ids found in GameState.removed are skipped.
      if ((Dispatcher.currentList.items[index] != -1)
          && !GameState.removed.containsKey(Dispatcher.currentList.items[index])) {
        Resources.subjectId = Dispatcher.currentList.items[Dispatcher.index];
        Dispatcher.innerList = GameState.lists[12];
        GameState.listLocks[12]++;
        for (Dispatcher.innerIndex = 0; Dispatcher.innerIndex < Dispatcher.innerList.size; Dispatcher.innerIndex++) {
          if ((Dispatcher.innerList.items[Dispatcher.innerIndex] != -1)
              && (!GameState.removed
                  .containsKey(Dispatcher.innerList.items[Dispatcher.innerIndex]))) {
            // A record is never paired with itself.
            if ((Resources.otherId = Dispatcher.innerList.items[Dispatcher.innerIndex]) != Resources.subjectId) {
              // pairs of two removing records may be skipped
              if (!world.ignoreRemoving
                  || !world.getRecord(Resources.otherId).removing
                  || !world.getRecord(Resources.subjectId).removing) {
                Integer nextState = updateState(world, Resources.subjectId, Resources.otherId);
                if (nextState == stateThree) {
                  Dispatcher.targetList = GameState.lists[50];
                  GameState.listLocks[50]++;
                  for (Dispatcher.slotIndex = 0; Dispatcher.slotIndex < Dispatcher.targetList.size; Dispatcher.slotIndex++) {
                    if (Dispatcher.targetList.items[Dispatcher.slotIndex] != -1)
                      SeasonScheduler.applyStatusLabels(Resources.targetId =
                          Dispatcher.targetList.items[Dispatcher.slotIndex]);
                  }
                  GameState.listLocks[50]--;
                  if (GameState.listLocks[50] < 0)
                    GameState.listLocks[50] = 0;

                }
              }
            }
          }
        }
        GameState.listLocks[12]--;
        if (GameState.listLocks[12] < 0)
          GameState.listLocks[12] = 0;

      }
    }
    GameState.listLocks[17]--;
    if (GameState.listLocks[17] < 0) {
      GameState.listLocks[17] = 0;
    }
  }

  /**
   * Only queues keys; the entries stay in both maps until flushRemovals runs, so stateMap is not
   * changed while its keys are being enumerated. Pairs that exist only in nextStateMap are not
   * queued.
   */
  public static void removeEntries(int id) {
    Enumeration iterator = Dispatcher.stateMap.keys();
    while (iterator.hasMoreElements()) {
      int ids = ((Integer) iterator.nextElement()).intValue();
      if ((Dispatcher.unpackSmaller(ids) == id)
          || (unpackLarger(ids) == id))
        removedPairs.add(ids);
    }
  }

  public static Dispatcher getInstance() {
    return instance;
  }

  /**
   * The null checks allow calls before any instance has created the maps; pendingIds is left as it
   * is.
   */
  public static void clearAll() {
    if (Dispatcher.stateMap != null)
      Dispatcher.stateMap.clear();
    if (Dispatcher.timerMap != null)
      Dispatcher.timerMap.clear();
    if (Dispatcher.nextStateMap != null)
      Dispatcher.nextStateMap.clear();
    if (Dispatcher.removedPairs != null)
      Dispatcher.removedPairs.clear();
  }

  /**
   * On the frame contact begins (state two), sets stats[7] from stats[12], calls queueSignalThree
   * for each entry of list 26 and emits event 3 for the subject record.
   */
  private static void processGameOver() {
    GameState world = GameCanvas.instance.world;
    currentList = GameState.lists[19];
    GameState.listLocks[19]++;
    for (Dispatcher.index = 0; Dispatcher.index < Dispatcher.currentList.size; Dispatcher.index++) {
      if ((Dispatcher.currentList.items[index] != -1)
          && !GameState.removed.containsKey(Dispatcher.currentList.items[index])) {

        Resources.subjectId = Dispatcher.currentList.items[Dispatcher.index];
        Dispatcher.innerList = GameState.lists[12];
        GameState.listLocks[12]++;
        for (Dispatcher.innerIndex = 0; Dispatcher.innerIndex < Dispatcher.innerList.size; Dispatcher.innerIndex++) {
          if ((Dispatcher.innerList.items[Dispatcher.innerIndex] != -1)
              && (!GameState.removed
                  .containsKey(Dispatcher.innerList.items[Dispatcher.innerIndex]))) {
            if ((Resources.otherId = Dispatcher.innerList.items[Dispatcher.innerIndex]) != Resources.subjectId) {
              if (!world.ignoreRemoving
                  || !world.getRecord(Resources.otherId).removing
                  || !world.getRecord(Resources.subjectId).removing) {
                Integer nextState = updateState(world, Resources.subjectId, Resources.otherId);
                if (nextState == stateTwo) {

                  // The next line works in long and comes to stats[12] * 100, e.g. 5 gives 500.
                  Resources.stats[9] = 2880;
                  Resources.stats[7] =
                      ((int) (Resources.stats[12]
                          * 288000L / 2880L));
                  // totals[0] never drops: it keeps the larger of its old value and the new
                  // stats[7].
                  Resources.totals[0] = Math.max(Resources.stats[7], Resources.totals[0]);
                  Dispatcher.targetList =
                      GameState.lists[26];
                  GameState.listLocks[26]++;
                  for (Dispatcher.slotIndex = 0; Dispatcher.slotIndex < Dispatcher.targetList.size; Dispatcher.slotIndex++) {
                    if (Dispatcher.targetList.items[Dispatcher.slotIndex] != -1) {
                      SeasonScheduler.queueSignalThree(
                          Resources.targetId = Dispatcher.targetList.items[Dispatcher.slotIndex]);

                    }
                  }
                  GameState.listLocks[26]--;
                  if (GameState.listLocks[26] < 0)
                    GameState.listLocks[26] = 0;

                  Resources.currentRecord =
                      world.getRecord(Resources.subjectId);
                  // Resources.currentRecord is set just before this, so the event carries the
                  // subject's handle.
                  Events.emit(
                      3,
                      Resources.subjectId,
                      Resources.currentRecord.handle,
                      2500,
                      false);
                  Resources.stats[14] = 2880;
                }
              }
            }
          }
        }
        GameState.listLocks[12]--;
        if (GameState.listLocks[12] < 0)
          GameState.listLocks[12] = 0;

      }
    }
    GameState.listLocks[19]--;
    if (GameState.listLocks[19] < 0)
      GameState.listLocks[19] = 0;

  }

  /**
   * On the frame contact begins, shifts every member of the subject's group, then settles each
   * member, then removes the subject.
   */
  private static void processLandings() {
    GameState world = GameCanvas.instance.world;
    currentList = GameState.lists[21];
    GameState.listLocks[21]++;
    for (Dispatcher.index = 0; Dispatcher.index < Dispatcher.currentList.size; Dispatcher.index++) {
      if ((Dispatcher.currentList.items[index] != -1)
          && !GameState.removed.containsKey(Dispatcher.currentList.items[index])) {
        Resources.subjectId = Dispatcher.currentList.items[Dispatcher.index];
        Dispatcher.innerList = GameState.lists[19];

        GameState.listLocks[19]++;
        for (Dispatcher.innerIndex = 0; Dispatcher.innerIndex < Dispatcher.innerList.size; Dispatcher.innerIndex++) {
          if ((Dispatcher.innerList.items[Dispatcher.innerIndex] != -1)
              && (!GameState.removed
                  .containsKey(Dispatcher.innerList.items[Dispatcher.innerIndex]))) {
            if ((Resources.otherId = Dispatcher.innerList.items[Dispatcher.innerIndex]) != Resources.subjectId) {
              if (!world.ignoreRemoving
                  || !world.getRecord(Resources.otherId).removing
                  || !world.getRecord(Resources.subjectId).removing) {
                Integer nextState = updateState(world, Resources.subjectId, Resources.otherId);
                if (nextState == stateTwo) {
                  // Each group loop overwrites Resources.targetId, so its value is saved here and
                  // restored after each loop.
                  savedTarget = Resources.targetId;
                  // groupMembers must hold an IdSet for the subject; otherwise beginIteration is
                  // called on null.
                  Dispatcher.entryList =
                      (IdSet) Resources.groupMembers
                          .get(Resources.subjectId);
                  Dispatcher.entryList.beginIteration();
                  // The set is walked slot by slot up to its capacity, and only occupied slots
                  // give ids.
                  for (Dispatcher.slotIndex = 0; Dispatcher.slotIndex < Dispatcher.entryList
                      .capacity(); Dispatcher.slotIndex++) {
                    if (Dispatcher.entryList.isSet(Dispatcher.slotIndex)) {
                      Resources.targetId = Dispatcher.entryList.idAt(Dispatcher.slotIndex);
                      // Each group member moves by the other record's leading edge minus the
                      // subject's trailing edge.
                      Actions.applyOffset(
                          Resources.currentRecord = world
                              .getRecord(Resources.targetId),
                          Geometry
                              .leadingEdge(world, Resources.otherId) - Geometry
                              .trailingEdge(world, Resources.subjectId));
                    }
                  }
                  // Every member is shifted before the first settleGroup call.
                  Dispatcher.entryList.endIteration();
                  Resources.targetId = savedTarget;
                  Dispatcher.entryList =
                      (IdSet) Resources.groupMembers
                          .get(Resources.subjectId);
                  Dispatcher.entryList.beginIteration();
                  for (Dispatcher.slotIndex = 0; Dispatcher.slotIndex < Dispatcher.entryList
                      .capacity(); Dispatcher.slotIndex++)
                    if (Dispatcher.entryList.isSet(Dispatcher.slotIndex)) {
                      SeasonScheduler.settleGroup(
                          Resources.targetId = Dispatcher.entryList.idAt(Dispatcher.slotIndex));
                    }
                  Dispatcher.entryList.endIteration();
                  Resources.targetId = savedTarget;
                  // The subject is removed only after its group has been shifted and settled.
                  Actions.removeEntity(world, Resources.subjectId);
                }
              }
            }
          }
        }
        GameState.listLocks[19]--;
        if (GameState.listLocks[19] < 0)
          GameState.listLocks[19] = 0;

      }
    }
    GameState.listLocks[21]--;
    if (GameState.listLocks[21] < 0)
      GameState.listLocks[21] = 0;

  }

  private static void flushRemovals() {
    // count is checked first; the loop then walks size slots and skips -1 holes.
    if (removedPairs.count != 0) {
      for (int i = 0; i < removedPairs.size; i++) {
        if (removedPairs.items[i] != -1) {
          Dispatcher.stateMap
              .remove(removedPairs.items[i]);
          Dispatcher.timerMap.remove(removedPairs.items[i]);
        }
      }
      removedPairs.clear();
    }
  }

  @Override
  public void update(long dt) {
    // Queued removals run before any pass, so the removed pairs start again from state one.
    Dispatcher.flushRemovals();
    Dispatcher.elapsed += dt;
    // Each pass runs only when both of its lists have entries; the empty statement is the skip
    // branch.
    if ((GameState.lists[12].size <= 0)
        || (GameState.lists[17].size <= 0))
      ;
    else
      Dispatcher.processMoves();
    if ((GameState.lists[12].size <= 0)
        || (GameState.lists[19].size <= 0))
      ;
    else
      Dispatcher.processGameOver();
    if ((GameState.lists[19].size <= 0)
        || (GameState.lists[21].size <= 0))
      ;
    else
      Dispatcher.processLandings();
    // add 100 to the timer of every pending pair
    IntEnumeration iterator = Dispatcher.pendingIds.keys();
    while (iterator.hasMoreElements()) {
      // A key present in two updates in a row reads 100 after the first and 200 after the second.
      int ids = iterator.nextInt();
      Integer carton;
      if ((carton = (Integer) Dispatcher.timerMap.get(ids)) == null)
        carton = new Integer(0);
      Dispatcher.timerMap.put(ids, new Integer(
          carton.intValue() + 100));
    }
    // Because of this clear, a key must be added again each frame to keep counting.
    Dispatcher.pendingIds.clear();
    // swap collision state maps
    IntMap temp = Dispatcher.stateMap;
    Dispatcher.stateMap = Dispatcher.nextStateMap;
    Dispatcher.nextStateMap = temp;
    Dispatcher.nextStateMap.clear();
  }

}
