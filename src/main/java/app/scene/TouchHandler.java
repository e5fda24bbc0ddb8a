/*
 * Queues raw touch events from one pointer in a five-slot ring of TouchPoint objects, then replays
 * them once per update tick as press (1), move (2) and release (4) phases against the scene's
 * records. onTouch is the producer: it pushes new points, or overwrites the newest unread one.
 * update is the consumer: pollPoint takes one point per tick, updatePosition clamps it into
 * screenX/screenY, and a phase change calls dispatchTriggers and then fireTimedEvents.
 * dispatchTriggers hit-tests records from last to first through testHit and hands each match to
 * applyTrigger, which runs actions chosen by the record's codes through SeasonScheduler, Events
 * and Helpers. Most steps use Resources.selectedId and currentId as shared cursors, so the order
 * of the calls within each method matters.
 */
package app.scene;

import engine.Actions;
import engine.Events;
import engine.Helpers;
import engine.IdSet;
import engine.IntList;
import engine.Layout;
import engine.Record;
import engine.Resources;
import engine.Sprite;
import engine.Units;

import java.util.Vector;

final class TouchHandler {
    /**
     * Ring capacity. onTouch works out free space as 4 - historyCount, one less than this size.
     */
    private static final int HISTORY_SIZE = 5;
    /**
     * Compared in squared form against distanceSquared: 240 * 240 = 57600, so a scaled jump of dx
     * 300, dy 0 (90000) counts as a new touch.
     */
    private static final int RELEASE_DISTANCE_THRESHOLD = 240;

    private long lastEventTime;
    private boolean dragging;
    /**
     * Handle of activeTarget at the moment it was captured. A later mismatch with
     * activeTarget.handle means the record was reused, so the target is dropped. It is -1 after a
     * release.
     */
    int activeId;
    private final int pointerId;
    private Record activeTarget;
    private SlotManager view;
    private TouchPoint downPoint;
    private int lastX;
    private int lastY;
    private int offsetX;
    private int offsetY;
    private int screenX;
    private int screenY;
    private Sprite hitArea;
    /**
     * Bits 1 (box test) and 4 (pixel test) mark which tests have run for the current hitArea.
     * cachedFlags holds their results, and setHitArea clears both.
     */
    private int flags;
    private int cachedFlags;
    /**
     * Created empty, so clearSlots and advanceTimers loop over nothing unless larger arrays are
     * assigned. slotKeys holds two ints per timer, and clearSlots resets the even one.
     */
    private long[] timers;
    private int[] slotKeys;
    /**
     * historyIndex is the last slot written and readIndex the last slot read. historyCount is the
     * number of written points not yet polled.
     */
    private int historyIndex;
    private int readIndex;
    private int historyCount;
    /**
     * Presses pushed minus releases polled. onTouch reads it to ignore input while an extra press
     * is pending behind a queued release.
     */
    private int activeTouches;
    private TouchPoint[] history;
    /**
     * The most recently written slot. dispatchOrQueue edits it in place while it is still unread.
     */
    private TouchPoint newestPoint;
    /**
     * The point polled most recently. Its state drives the phase logic in update.
     */
    private TouchPoint activePoint;
    private boolean pendingFlag;
    /**
     * True while the canvas's current screen is active. onTouch ignores everything then, and
     * update clears it only once the queue is empty.
     */
    private boolean suspended;

    public TouchHandler(SlotManager manager, int pointerId) {
        view = manager;
        flags = 0;
        cachedFlags = 0;
        dragging = false;
        pendingFlag = false;
        // Both indices start at -1, so the first pre-increment modulo the length lands on slot 0.
        historyIndex = -1;
        readIndex = -1;
        historyCount = 0;
        activeTouches = 0;
        lastEventTime = 0L;
        history = new TouchPoint[HISTORY_SIZE];
        downPoint = new TouchPoint();
        timers = new long[0];
        slotKeys = new int[0];
        this.pointerId = pointerId;
        // Slots are created once and reused by pushPoint through set(), so pushing a point
        // allocates nothing.
        for (int i = 0; i < history.length; i++)
            history[i] = new TouchPoint();
    }

    /**
     * Each absolute delta passes through Units.scale before squaring. If scale gave dx 3 and dy 4,
     * the result would be 25.
     */
    private static int distanceSquared(int eventX, int eventY, TouchPoint point) {
        int dx = Units.scale(Math.abs(point.x - eventX));
        int dy = Units.scale(Math.abs(point.y - eventY));
        return (dx * dx) + (dy * dy);
    }

    private static int touchMaskOf(Record record) {
        // codes[0] minus 7 indexes SlotManager.touchMasks, e.g. a first code of 9 reads touchMasks[2].
        // Anything outside the table gives 0, which accepts no events.
        int row = record.codes[0] - 7;
        return row < SlotManager.touchMasks.length && row >= 0 ? SlotManager.touchMasks[row] : 0;
    }

    /**
     * Only a release (type 4) from pointer 0 does anything here. Each block walks one trigger list in a
     * fixed order, skipping ids of -1 and ids in GameState.removed. Resources.selectedId is left
     * at the last id visited.
     */
    private void fireTimedEvents(int eventType) {
        // Snapshot of the position that updatePosition computed earlier on this tick. The three
        // branches below compare it against the fixed bounds.
        int px = screenX;
        int py = screenY;

        // timed events
        int pointerNumber = (pointerId + 1) * 2880;
        IntList list;

        // Each block raises the list's guardCounts entry for the walk and lowers it afterwards,
        // clamping at 0 so the count never goes negative.
        if (eventType == 4) {
            list = GameState.lists[10];
            GameState.guardCounts[10]++;
            for (int j = 0; j < list.size; j++) {
                if (list.ids[j] != -1 && !GameState.removed.containsKey(list.ids[j])) {
                    Resources.selectedId = list.ids[j];
                    if (pointerNumber == 2880) {
                        // The release position picks the action. screenY above 944640 drops the
                        // pieces; above 138240 they shift left when screenX is below 345600, else
                        // right; at or below 138240 nothing happens.
                        if (py > 944640) {
                            // The inner walks over list 18 skip only -1 entries. Unlike the outer
                            // loop, they do not consult GameState.removed.
                            IntList list2 = GameState.lists[18];
                            GameState.guardCounts[18]++;
                            for (int k = 0; k < list2.size; k++) {
                                if (list2.ids[k] != -1) {
                                    Resources.currentId = list2.ids[k];
                                    SeasonScheduler.dropGroup(Resources.currentId);
                                }
                            }
                            GameState.guardCounts[18]--;
                            if (GameState.guardCounts[18] < 0)
                                GameState.guardCounts[18] = 0;
                        } else if (py > 138240) {
                            if (px < 345600) {
                                IntList list2 = GameState.lists[18];
                                GameState.guardCounts[18]++;
                                for (int k = 0; k < list2.size; k++) {
                                    if (list2.ids[k] != -1) {
                                        Resources.currentId = list2.ids[k];
                                        SeasonScheduler.shiftGroupLeft(Resources.currentId);
                                    }
                                }
                                GameState.guardCounts[18]--;
                                if (GameState.guardCounts[18] < 0)
                                    GameState.guardCounts[18] = 0;
                            } else {
                                IntList list2 = GameState.lists[18];
                                GameState.guardCounts[18]++;
                                for (int k = 0; k < list2.size; k++) {
                                    if (list2.ids[k] != -1) {
                                        Resources.currentId = list2.ids[k];
                                        SeasonScheduler.shiftGroupRight(Resources.currentId);
                                    }
                                }
                                GameState.guardCounts[18]--;
                                if (GameState.guardCounts[18] < 0)
                                    GameState.guardCounts[18] = 0;
                            }
                        }
                    }
                }
            }
            GameState.guardCounts[10]--;
            if (GameState.guardCounts[10] < 0)
                GameState.guardCounts[10] = 0;
        }

        if (eventType == 4) {
            list = GameState.lists[11];
            GameState.guardCounts[11]++;
            for (int j = 0; j < list.size; j++) {
                if (list.ids[j] != -1 && !GameState.removed.containsKey(list.ids[j])) {
                    Resources.selectedId = list.ids[j];
                    // Only ids marked 2880 by a press are handled. The mark is cleared to 0 after
                    // the list-20 records reverse and the list-38 banners are removed, so a second
                    // release without a new press does nothing here. Alarm 0 is then armed on every
                    // id in list 10, and alarm 5 on the selected one.
                    if (pointerNumber == 2880 && ((Integer) Resources.stateMap.get(Resources.selectedId)).intValue() == 2880) {
                        IntList list2 = GameState.lists[20];
                        GameState.guardCounts[20]++;
                        for (int k = 0; k < list2.size; k++) {
                            if (list2.ids[k] != -1) {
                                Resources.currentId = list2.ids[k];
                                SeasonScheduler.reverseIfFlagged(Resources.currentId);
                            }
                        }
                        GameState.guardCounts[20]--;
                        if (GameState.guardCounts[20] < 0)
                            GameState.guardCounts[20] = 0;
                        list2 = GameState.lists[38];
                        GameState.guardCounts[38]++;
                        for (int k = 0; k < list2.size; k++) {
                            if (list2.ids[k] != -1) {
                                Resources.currentId = list2.ids[k];
                                Actions.removeEntity(view.layout, Resources.currentId);
                            }
                        }
                        GameState.guardCounts[38]--;
                        if (GameState.guardCounts[38] < 0)
                            GameState.guardCounts[38] = 0;
                        // The mark is cleared before the alarms are armed, so any later list-11 id
                        // that is processed in this same release sees 0.
                        Resources.stateMap.put(Resources.selectedId, new Integer(0));
                        list2 = GameState.lists[10];
                        GameState.guardCounts[10]++;
                        for (int k = 0; k < list2.size; k++) {
                            if (list2.ids[k] != -1) {
                                Resources.currentId = list2.ids[k];
                                // The handle that Events.emit needs comes from the layout's info
                                // record, fetched again for each id.
                                Resources.currentInfo = view.layout.infoOf(Resources.currentId);
                                Events.emit(0, Resources.currentId, Resources.currentInfo.handle, 1000, false);
                            }
                        }
                        GameState.guardCounts[10]--;
                        if (GameState.guardCounts[10] < 0)
                            GameState.guardCounts[10] = 0;
                        Resources.currentInfo = view.layout.infoOf(Resources.selectedId);
                        Events.emit(5, Resources.selectedId, Resources.currentInfo.handle, 1100, false);
                    }
                }
            }
            GameState.guardCounts[11]--;
            if (GameState.guardCounts[11] < 0)
                GameState.guardCounts[11] = 0;
        }

        if (eventType == 4) {
            list = GameState.lists[32];
            GameState.guardCounts[32]++;
            for (int j = 0; j < list.size; j++) {
                if (list.ids[j] != -1 && !GameState.removed.containsKey(list.ids[j])) {
                    Resources.selectedId = list.ids[j];
                    if (pointerNumber == 2880) {
                        // The set walk overwrites Resources.currentId, so it is saved here and put
                        // back afterwards. The cursor the caller saw then stays unchanged.
                        int savedId = Resources.currentId;
                        IdSet setReceiver = (IdSet) Resources.sets.get(Resources.selectedId);
                        // Iteration is bracketed by lock and unlock. Only indices where isSet is
                        // true are visited.
                        setReceiver.lock();
                        for (int k = 0; k < setReceiver.size(); k++) {
                            if (setReceiver.isSet(k)) {
                                Resources.currentId = setReceiver.get(k);
                                // A release passes 0, while the press in applyTrigger case 32
                                // passes 2880 for the same members.
                                SeasonScheduler.tagByPress(Resources.currentId, 0L);
                            }
                        }
                        setReceiver.unlock();
                        Resources.currentId = savedId;
                    }
                }
            }
            GameState.guardCounts[32]--;
            if (GameState.guardCounts[32] < 0)
                GameState.guardCounts[32] = 0;
        }

        if (eventType == 4) {
            list = GameState.lists[40];
            GameState.guardCounts[40]++;
            for (int j = 0; j < list.size; j++) {
                if (list.ids[j] != -1 && !GameState.removed.containsKey(list.ids[j])) {
                    Resources.selectedId = list.ids[j];
                    if (pointerNumber == 2880) {
                        SeasonScheduler.tagByPressAlt(Resources.selectedId, 0L);
                    }
                }
            }
            GameState.guardCounts[40]--;
            if (GameState.guardCounts[40] < 0)
                GameState.guardCounts[40] = 0;
        }

        if (eventType == 4) {
            list = GameState.lists[41];
            GameState.guardCounts[41]++;
            for (int j = 0; j < list.size; j++) {
                if (list.ids[j] != -1 && !GameState.removed.containsKey(list.ids[j])) {
                    Resources.selectedId = list.ids[j];
                    if (pointerNumber == 2880) {
                        SeasonScheduler.tagByValueAlt(Resources.selectedId);
                    }
                }
            }
            GameState.guardCounts[41]--;
            if (GameState.guardCounts[41] < 0)
                GameState.guardCounts[41] = 0;
        }

        if (eventType == 4) {
            list = GameState.lists[8];
            GameState.guardCounts[8]++;
            for (int j = 0; j < list.size; j++) {
                if (list.ids[j] != -1 && !GameState.removed.containsKey(list.ids[j])) {
                    Resources.selectedId = list.ids[j];
                    if (pointerNumber == 2880) {
                        SeasonScheduler.tagThree(Resources.selectedId);
                        // This block runs after the list-11 block, so clearing the mark here does
                        // not change what list 11 saw on this release.
                        Resources.stateMap.put(Resources.selectedId, new Integer(0));
                    }
                }
            }
            GameState.guardCounts[8]--;
            if (GameState.guardCounts[8] < 0)
                GameState.guardCounts[8] = 0;
        }

        if (eventType == 4) {
            list = GameState.lists[7];
            GameState.guardCounts[7]++;
            for (int j = 0; j < list.size; j++) {
                if (list.ids[j] != -1 && !GameState.removed.containsKey(list.ids[j])) {
                    Resources.selectedId = list.ids[j];
                    if (pointerNumber == 2880) {
                        SeasonScheduler.tagThreeAlt(Resources.selectedId);
                        Resources.stateMap.put(Resources.selectedId, new Integer(0));
                    }
                }
            }
            GameState.guardCounts[7]--;
            if (GameState.guardCounts[7] < 0)
                GameState.guardCounts[7] = 0;
        }

        if (eventType == 4) {
            list = GameState.lists[16];
            GameState.guardCounts[16]++;
            for (int j = 0; j < list.size; j++) {
                if (list.ids[j] != -1 && !GameState.removed.containsKey(list.ids[j])) {
                    Resources.selectedId = list.ids[j];
                    if (pointerNumber == 2880) {
                        // Each qualifying list-16 id repeats the same screen request, with
                        // MENU_SCREEN passed through Units.convert.
                        GameCanvas.instance.requestScreen(Units.convert(MENU_SCREEN), false);
                    }
                }
            }
            GameState.guardCounts[16]--;
            if (GameState.guardCounts[16] < 0)
                GameState.guardCounts[16] = 0;
        }
    }

    private void dispatchOrQueue(int eventX, int eventY, int newPhase, boolean updatePhase) {
        // While a point is still unread, the new coordinates overwrite it rather than taking
        // another slot. Moves arriving faster than update polls therefore collapse into one entry.
        if (historyCount > 0) {
            newestPoint.x = eventX;
            newestPoint.y = eventY;
            // With updatePhase false the queued phase is kept. A press overwritten by a move still
            // reaches update as a press, at the newer position.
            if (updatePhase)
                newestPoint.state = newPhase;
            // downPoint must follow an overwritten press, or it would keep the first coordinates.
            if (newestPoint.state == 1) {
                downPoint.x = newestPoint.x;
                downPoint.y = newestPoint.y;
            }
        } else
            pushPoint(eventX, eventY, newPhase);
    }

    /**
     * A new area makes earlier cached hit results meaningless, so both bit sets are cleared.
     */
    private void setHitArea(Sprite area) {
        hitArea = area;
        cachedFlags = 0;
        flags = 0;
    }

    private void applyTrigger(Record record, int eventType) {
        // (pointerId + 1) * 2880 equals 2880 only for pointer 0, so every action below runs only for
        // the first pointer; pointer 1 gives 5760 and nothing fires.
        int pointerNumber = (pointerId + 1) * 2880;
        // Every case reads this id. Helpers calls, stateMap lookups and emitted events all target
        // the record being triggered.
        Resources.selectedId = view.layout.idOf(record);
        // Codes are walked from last to first, so a record with several codes runs its actions in
        // reverse array order. Calls with eventType 8 or 16 match none of the eventType checks
        // below.
        for (int trigger = record.codes.length - 1; trigger >= 0; trigger--) {
            IntList list;
            switch (record.codes[trigger]) {
                case 8:
                    // The press does its work, then marks the id 2880 in stateMap. The release
                    // branch acts only when it finds that mark.
                    if (eventType == 1 && pointerNumber == 2880) {
                        Helpers.prepare(view.layout, Resources.selectedId);
                        Helpers.refresh(view.layout, Resources.selectedId);
                        SeasonScheduler.queueTagThirtyTwo(Resources.selectedId);
                        Resources.stateMap.put(Resources.selectedId, new Integer(2880));
                    }
                    if (eventType == 4) {
                        if (pointerNumber == 2880) {
                            Helpers.prepare(view.layout, Resources.selectedId);
                            Helpers.refresh(view.layout, Resources.selectedId);
                            // stateMap must hold an Integer for this id here; the cast and
                            // intValue need one.
                            if (((Integer) Resources.stateMap.get(Resources.selectedId)).intValue() == 2880) {
                                SeasonScheduler.queueAlarmThirteen(Resources.selectedId);
                                list = GameState.lists[39];
                                GameState.guardCounts[39]++;
                                for (int j = 0; j < list.size; j++) {
                                    if (list.ids[j] != -1) {
                                        Resources.currentId = list.ids[j];
                                        SeasonScheduler.queueSignalIfIdle(Resources.currentId);
                                    }
                                }
                                GameState.guardCounts[39]--;
                                if (GameState.guardCounts[39] < 0)
                                    GameState.guardCounts[39] = 0;
                            }
                        }
                    }
                    break;
                case 32:
                    if (eventType == 1 && pointerNumber == 2880) {
                        Helpers.prepare(view.layout, Resources.selectedId);
                        Helpers.refresh(view.layout, Resources.selectedId);
                        // The set walk reassigns Resources.currentId, so the caller's value is
                        // saved and restored after unlock.
                        int savedId = Resources.currentId;
                        IdSet setReceiver = (IdSet) Resources.sets.get(Resources.selectedId);
                        setReceiver.lock();
                        for (int j = 0; j < setReceiver.size(); j++) {
                            if (setReceiver.isSet(j)) {
                                Resources.currentId = setReceiver.get(j);
                                SeasonScheduler.tagByPress(Resources.currentId, 2880L);
                            }
                        }
                        setReceiver.unlock();
                        Resources.currentId = savedId;
                    }
                    if (eventType == 4 && pointerNumber == 2880) {
                        Helpers.prepare(view.layout, Resources.selectedId);
                        Helpers.refresh(view.layout, Resources.selectedId);
                        int savedId = Resources.currentId;
                        IdSet setReceiver = (IdSet) Resources.sets.get(Resources.selectedId);
                        setReceiver.lock();
                        for (int j = 0; j < setReceiver.size(); j++) {
                            if (setReceiver.isSet(j)) {
                                Resources.currentId = setReceiver.get(j);
                                SeasonScheduler.tagByPress(Resources.currentId, 0L);
                            }
                        }
                        setReceiver.unlock();
                        Resources.currentId = savedId;
                        // The second pass starts only after the first has unlocked. tagByPress(…,
                        // 0) therefore reaches every member before dispatchByValue reaches any.
                        IdSet setReceiver2 = (IdSet) Resources.sets.get(Resources.selectedId);
                        setReceiver2.lock();
                        for (int j = 0; j < setReceiver2.size(); j++) {
                            if (setReceiver2.isSet(j)) {
                                Resources.currentId = setReceiver2.get(j);
                                SeasonScheduler.dispatchByValue(Resources.currentId);
                            }
                        }
                        setReceiver2.unlock();
                        Resources.currentId = savedId;
                    }
                    break;
                // Like case 8, but the press calls tagThirtyTwo directly, not the queued variant.
                // The release branch comes first in code, yet each event type reaches only its own
                // branch.
                case 7:
                    if (eventType == 4 && pointerNumber == 2880) {
                        Helpers.prepare(view.layout, Resources.selectedId);
                        Helpers.refresh(view.layout, Resources.selectedId);
                        if (((Integer) Resources.stateMap.get(Resources.selectedId)).intValue() == 2880) {
                            SeasonScheduler.queueTimedAlarm(Resources.selectedId);
                            list = GameState.lists[39];
                            GameState.guardCounts[39]++;
                            for (int j = 0; j < list.size; j++) {
                                if (list.ids[j] != -1) {
                                    Resources.currentId = list.ids[j];
                                    SeasonScheduler.queueSignalIfIdle(Resources.currentId);
                                }
                            }
                            GameState.guardCounts[39]--;
                            if (GameState.guardCounts[39] < 0)
                                GameState.guardCounts[39] = 0;
                        }
                    }
                    if (eventType == 1 && pointerNumber == 2880) {
                        Helpers.prepare(view.layout, Resources.selectedId);
                        Helpers.refresh(view.layout, Resources.selectedId);
                        SeasonScheduler.tagThirtyTwo(Resources.selectedId);
                        Resources.stateMap.put(Resources.selectedId, new Integer(2880));
                    }
                    break;
                // A press tags the id and signals list 39. A release emits event 12 with 500 on
                // the id's handle.
                case 40:
                    if (eventType == 1 && pointerNumber == 2880) {
                        Helpers.prepare(view.layout, Resources.selectedId);
                        Helpers.refresh(view.layout, Resources.selectedId);
                        SeasonScheduler.tagByPressAlt(Resources.selectedId, 2880L);
                        list = GameState.lists[39];
                        GameState.guardCounts[39]++;
                        for (int j = 0; j < list.size; j++) {
                            if (list.ids[j] != -1) {
                                Resources.currentId = list.ids[j];
                                SeasonScheduler.queueSignalIfIdle(Resources.currentId);
                            }
                        }
                        GameState.guardCounts[39]--;
                        if (GameState.guardCounts[39] < 0)
                            GameState.guardCounts[39] = 0;
                    }
                    if (eventType == 4 && pointerNumber == 2880) {
                        Helpers.prepare(view.layout, Resources.selectedId);
                        Helpers.refresh(view.layout, Resources.selectedId);
                        Resources.currentInfo = view.layout.infoOf(Resources.selectedId);
                        Events.emit(12, Resources.selectedId, Resources.currentInfo.handle, 500, false);
                    }
                    break;
                case 41:
                    if (eventType == 1 && pointerNumber == 2880) {
                        Helpers.prepare(view.layout, Resources.selectedId);
                        Helpers.refresh(view.layout, Resources.selectedId);
                        if (((Integer) Resources.sets.get(Resources.selectedId)).intValue() == 2880) {
                            SeasonScheduler.tagByValue(Resources.selectedId);
                            list = GameState.lists[39];
                            GameState.guardCounts[39]++;
                            for (int j = 0; j < list.size; j++) {
                                if (list.ids[j] != -1) {
                                    Resources.currentId = list.ids[j];
                                    SeasonScheduler.queueSignalIfIdle(Resources.currentId);
                                }
                            }
                            GameState.guardCounts[39]--;
                            if (GameState.guardCounts[39] < 0)
                                GameState.guardCounts[39] = 0;
                        }
                    }
                    if (eventType == 4) {
                        if (pointerNumber == 2880) {
                            Helpers.prepare(view.layout, Resources.selectedId);
                            Helpers.refresh(view.layout, Resources.selectedId);
                            if (((Integer) Resources.sets.get(Resources.selectedId)).intValue() == 2880) {
                                list = GameState.lists[13];
                                GameState.guardCounts[13]++;
                                for (int j = 0; j < list.size; j++) {
                                    if (list.ids[j] != -1) {
                                        Resources.currentId = list.ids[j];
                                        // Each list-13 id receives the selected record's stateMap
                                        // value as the adjustment argument.
                                        SeasonScheduler.adjustStepCounter(Resources.currentId, ((Integer) Resources.stateMap.get(Resources.selectedId)).intValue());
                                    }
                                }
                                GameState.guardCounts[13]--;
                                if (GameState.guardCounts[13] < 0)
                                    GameState.guardCounts[13] = 0;
                            }
                        }
                    }
                    break;
                case 28:
                    if (eventType == 1 && pointerNumber == 2880) {
                        Helpers.prepare(view.layout, Resources.selectedId);
                        Helpers.refresh(view.layout, Resources.selectedId);
                        // Both the press mark and a Helpers state of 31 are required. The record
                        // is then tagged 32, so the branch cannot fire again while the state stays
                        // 31.
                        if (((Integer) Resources.stateMap.get(Resources.selectedId)).intValue() == 2880 && Helpers.readState(view.layout, Resources.selectedId) == 31) {
                            Resources.currentInfo = view.layout.infoOf(Resources.selectedId);
                            Events.tag(view.layout, Resources.currentInfo, 32);
                            Resources.stats[9] = 2880;
                            list = GameState.lists[18];
                            GameState.guardCounts[18]++;
                            for (int j = 0; j < list.size; j++) {
                                if (list.ids[j] != -1) {
                                    Resources.currentId = list.ids[j];
                                    SeasonScheduler.freezeGroup(Resources.currentId);
                                }
                            }
                            GameState.guardCounts[18]--;
                            if (GameState.guardCounts[18] < 0)
                                GameState.guardCounts[18] = 0;
                            // The new record is added to the layout first. Only after that does it
                            // have an id to give its animation and triggers.
                            Record newRec = Record.create(Resources.spriteDefs[59], 30, 4, 189, 262, Layout.defaultX(), Layout.defaultY(), 2147483647, Resources.images[1], false);
                            int newId = view.layout.addRecord(newRec);
                            // The three cursors are pointed at the new record so that
                            // SceneLoader.applyTriggers acts on it. They are restored afterwards,
                            // so the outer code loop carries on with the original record.
                            int savedSel = Resources.selectedId;
                            int savedPrev = Resources.previousId;
                            int savedCur = Resources.currentId;
                            Resources.previousId = Resources.selectedId;
                            Resources.selectedId = newId;
                            Resources.currentId = newId;
                            view.layout.getSprite(Resources.currentId).setAnimation(Resources.animations[42]);
                            SceneLoader.applyTriggers(newId);
                            Resources.selectedId = savedSel;
                            Resources.previousId = savedPrev;
                            Resources.currentId = savedCur;
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Called when a new drag starts. It zeroes every timer and marks its key slot -1.
     */
    private void clearSlots() {
        for (int i = 0; i < timers.length; i++) {
            timers[i] = 0;
            slotKeys[i * 2] = -1;
        }
    }

    /**
     * eventFlags holds the triggers still to hand out this tick: 1 is a press trigger, 8 is
     * capture as the drag target and 4 is a release trigger, so a press starts at 9 (1 | 8).
     */
    private void dispatchTriggers(int eventType) {
        Vector records = view.layout.records;
        int recordCount = records.size();
        int eventFlags = 0;
        if (eventType == 1) {
            eventFlags = 9;
        } else if (eventType == 2) {
            // A move never hit-tests. It goes only to the captured target, and only while that
            // target keeps its handle and is not being removed.
            if (activeTarget != null) {
                if (activeId != activeTarget.handle || activeTarget.removing) {
                    activeTarget = null;
                } else {
                    applyTrigger(activeTarget, 8);
                }
            }
        } else if (eventType == 4) {
            // On release the captured target gets type 16 and is cleared first, before any record
            // is searched for a release trigger.
            releaseTarget();
            eventFlags = 4;
        }
        // Records are searched from the end of the vector toward the start, stopping once every
        // bit is used. Each bit goes to the first matching record, so a hit that clears bit 1 (9
        // to 8) still leaves capture open for a record further down.
        for (int idx = recordCount - 1; idx >= 0 && eventFlags != 0; idx--) {
            Record record = (Record) records.elementAt(idx);
            Sprite area = record.sprite;
            if (area != null && !record.removing) {
                // low 16 bits: accepted event mask, high bits: hit-test mode per event
                int touchMask = touchMaskOf(record);
                // The high half picks the hit test for each event bit: set means pixel collision,
                // clear means the box test.
                int high = touchMask >> 16;
                int low = (touchMask & 0xFFFF) & eventFlags;
                if (low == 0)
                    continue;
                this.setHitArea(area);
                if (eventType == 1) {
                    if ((low & 1) != 0 && testHit(high & 1)) {
                        applyTrigger(record, 1);
                        // -2 is ~1, so only the press bit is cleared. In the same way -9 clears
                        // bit 8 and -5 clears bit 4.
                        eventFlags &= -2;
                    }
                    // Records that the view reports as captured are never taken as this handler's
                    // drag target.
                    if ((low & 8) != 0 && testHit(high & 8) && !view.isCaptured(record)) {
                        setActiveTarget(record);
                        eventFlags &= -9;
                    }
                } else if (eventType != 2) {
                    if (eventType == 4 && (low & 4) != 0 && testHit(high & 4)) {
                        applyTrigger(record, 4);
                        eventFlags &= -5;
                    }
                }
            }
        }
        // Cleared so that the next testHit call does not read an area from this pass.
        setHitArea(null);
    }

    private void pushPoint(int eventX, int eventY, int newPhase) {
        lastX = eventX;
        lastY = eventY;
        // Pre-increment modulo wraps the write slot: with five slots, index 4 becomes 0.
        historyIndex = ++historyIndex % history.length;
        newestPoint = history[historyIndex];
        newestPoint.set(eventX, eventY, newPhase);
        if (newPhase == 1) {
            downPoint.x = eventX;
            downPoint.y = eventY;
        }
        historyCount++;
        // Only presses raise the count. pollPoint lowers it when a release is read out.
        if (newPhase == 1)
            activeTouches++;
    }

    private void advanceTimers(long elapsedMs) {
        for (int i = 0; i < timers.length; i++) {
            timers[i] += elapsedMs;
        }
    }

    private void setActiveTarget(Record target) {
        activeTarget = target;
        if (activeTarget != null)
            activeId = activeTarget.handle;
    }

    private void updatePosition() {
        TouchPoint latest = pollPoint();
        if (latest != null) {
            // Scaled coordinates are clamped to 0..691200 horizontally and 0..1152000 vertically;
            // a negative scaled x, for example, becomes 0.
            offsetX = Math.min(691200, Math.max(Units.scaleX(latest.x), 0));
            offsetY = Math.min(1152000, Math.max(Units.scaleY(latest.y), 0));
            activePoint = latest;
        }
        // Recomputed on every tick even when nothing was polled, so a change in the view offset
        // still moves screenX and screenY.
        screenX = offsetX + GameState.viewOffsetX;
        screenY = offsetY + GameState.viewOffsetY;
    }

    /**
     * Returns whether the current point touches hitArea. A nonzero bit selects a pixel collision
     * of view.helper, and zero selects the box test.
     */
    private boolean testHit(int bit) {
        boolean hit;
        if (bit != 0) {
            if ((flags & 4) != 0) {
                hit = (cachedFlags & 4) != 0;
            } else {
                cachedFlags |= 4;
                view.helper.setPosition(screenX - view.offsetX, screenY - view.offsetY);
                hit = hitArea.collidesWith(view.helper, true);
                if (hit)
                    cachedFlags |= 4;
            }
        } else if ((flags & 1) != 0) {
            hit = (cachedFlags & 1) != 0;
        } else {
            int hitLeft = hitArea.getX();
            int hitRight = hitArea.getWidth() + hitLeft;
            int hitTop = hitArea.getY();
            int hitBottom = hitArea.getHeight() + hitTop;
            // The box is centred on the point and extends view.offsetX and view.offsetY each way.
            // Example: screen x 100 with view.offsetX 10 spans 90..110, which overlaps an area
            // covering 105..150.
            int left = offsetX + GameState.viewOffsetX - view.offsetX;
            int top = offsetY + GameState.viewOffsetY - view.offsetY;
            int right = left + (view.offsetX * 2);
            int bottom = top + (view.offsetY * 2);
            // All four edge comparisons are inclusive, so boxes that only touch at an edge count
            // as a hit.
            hit = right >= hitLeft && left <= hitRight && top <= hitBottom && bottom >= hitTop;
            flags |= 1;
            if (hit)
                cachedFlags |= 1;
        }
        return hit;
    }

    private void releaseTarget() {
        // The target must still be present, keep the captured handle and not be removing.
        // Otherwise it is left as it is and nothing fires.
        if (activeTarget == null || activeTarget.handle != activeId || activeTarget.removing)
            return;
        applyTrigger(activeTarget, 16);
        activeTarget = null;
        activeId = -1;
    }

    /**
     * Synchronized with reset. It advances readIndex with the same wrap as pushPoint and returns
     * null when the queue is empty.
     */
    private synchronized TouchPoint pollPoint() {
        if (historyCount == 0)
            return null;
        readIndex = ++readIndex % history.length;
        TouchPoint point = history[readIndex];
        historyCount--;
        if (point.state == 4)
            activeTouches--;
        return history[readIndex];
    }

    /**
     * The indices go back to -1 so that the next push and poll both start at slot 0. The slot
     * contents are not cleared.
     */
    public synchronized final void reset() {
        dragging = false;
        activePoint = null;
        newestPoint = null;
        historyIndex = -1;
        readIndex = -1;
        activeTouches = 0;
        historyCount = 0;
        newestPoint = null;
        setActiveTarget(null);
        setHitArea(null);
    }

    /**
     * Passed through Units.convert to requestScreen when a list-16 id fires on release.
     */
    private static final long MENU_SCREEN = 5760L;

    public final void onTouch(int x, int y, int type) {
        lastEventTime = System.currentTimeMillis();
        // Input is dropped while suspended, and also when more than one press is queued and the
        // newest point is a release.
        if ((activeTouches <= 1 || newestPoint.state != 4) && !suspended) {
            if (type == 1) {
                // A press starts a new point when nothing has been queued or the last touch ended.
                // A press arriving while the newest point is still a press is treated as movement
                // of it.
                if (newestPoint == null) {
                    pushPoint(x, y, type);
                } else if (newestPoint.state == 4) {
                    pushPoint(x, y, type);
                } else if (newestPoint.state == 1) {
                    dispatchOrQueue(x, y, 2, false);
                }
            } else if (newestPoint != null) {
                if (type == 2) {
                    if (newestPoint.state <= 2) {
                        // Splitting a long jump needs two free slots, one for the release and one
                        // for the new press. With historyCount 3 only 1 is free, so no split
                        // happens.
                        int free = 4 - historyCount;
                        // With a single view slot, a jump beyond the threshold ends the current
                        // touch at its old position and starts a new press at the new one.
                        if (view.slots.length == 1 && free >= 2 && TouchHandler.distanceSquared(x, y, newestPoint) > RELEASE_DISTANCE_THRESHOLD * RELEASE_DISTANCE_THRESHOLD) {
                            dispatchOrQueue(newestPoint.x, newestPoint.y, 4, true);
                            pushPoint(x, y, 1);
                        } else if (newestPoint.state == 2) {
                            dispatchOrQueue(x, y, type, false);
                        } else {
                            // A move after a press gets its own slot, so update still sees the
                            // press on its own tick.
                            pushPoint(x, y, 2);
                        }
                    } else if (newestPoint.state == 4) {
                        if (newestPoint.state == 2) {
                            dispatchOrQueue(x, y, type, false);
                        } else {
                            pushPoint(x, y, 2);
                        }
                    }
                } else if (type == 4 && newestPoint.state <= 4) {
                    // A release is queued whenever any point exists, even directly after another
                    // release.
                    pushPoint(x, y, 4);
                }
            }
        }
    }

    public final void update(long elapsedMs) {
        int dispatch = 0;
        // While the current screen is active, a release is sent once at the last polled position
        // so that an open drag ends. Input is then suspended.
        if (view.canvas.getCurrentScreen() != null && view.canvas.getCurrentScreen().isActive()) {
            if (!suspended && activePoint != null)
                onTouch(activePoint.x, activePoint.y, 4);
            suspended = true;
        } else {
            if (suspended) {
                // Suspension ends only after the queue has drained, so points queued before it are
                // not replayed.
                if (historyCount == 0)
                    suspended = false;
            }
            updatePosition();
            if (activePoint != null) {
                // A press starts a drag and dispatches 1 only when no drag is open. A move
                // dispatches 2, and a release dispatches 4, only during a drag. A release always
                // ends the drag.
                if (activePoint.state == 1) {
                    if (!dragging) {
                        dragging = true;
                        dispatch = 1;
                        clearSlots();
                    }
                } else if (activePoint.state == 2) {
                    // Timers advance on every polled move tick, whether or not a drag is open.
                    advanceTimers(elapsedMs);
                    if (dragging)
                        dispatch = 2;
                }
                if (activePoint.state == 4) {
                    if (dragging)
                        dispatch = 4;
                    dragging = false;
                }
                // Record triggers, including the captured target's release, run before the
                // list-driven events. lastX and lastY are then left holding the clamped offset
                // rather than raw input.
                if (dispatch != 0) {
                    this.dispatchTriggers(dispatch);
                    this.fireTimedEvents(dispatch);
                    lastX = offsetX;
                    lastY = offsetY;
                }
            }
        }
    }
}
