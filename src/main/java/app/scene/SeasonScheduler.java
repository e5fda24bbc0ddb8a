package app.scene;

import engine.Actions;
import engine.Events;
import engine.IntList;
import engine.ItemList;
import engine.Layout;
import engine.Offsets;
import engine.Record;
import engine.Resources;
import engine.SceneBuilder;
import engine.Units;
import platforms.text.Texts;

public final class SeasonScheduler
{
    private GameState planner;
    private GameCanvas context;
    /**
     * Holds the one constructed SeasonScheduler. While it is non-null, any further construction
     * throws.
     */
    private static SeasonScheduler instance = null;

    /**
     * Both fields are assigned before the single-instance check, so a rejected second construction
     * still fills its own fields before RuntimeException is thrown. Only a construction that
     * passes the check is stored in instance.
     */
    public SeasonScheduler(GameCanvas context, GameState planner) {
        this.planner = planner;
        this.context = context;
        if (SeasonScheduler.instance != null) {
            throw new RuntimeException("Only one instance is allowed");
        }
        SeasonScheduler.instance = this;
    }

    /**
     * Tags the sprite of id with 3 through Events.tag. The sprite is first fetched into
     * Resources.currentSprite, and currentSprite keeps pointing at it after return, because only
     * currentId, currentSlot and savedList are restored.
     */
    public static final void tagThree(final int id) {
        GameState world = GameCanvas.instance.world;
        final int currentId = Resources.currentId;
        final int currentSlot = Resources.currentSlot;
        final IntList savedList = Resources.savedList;
        Resources.currentId = id;
        Resources.currentSprite = world.get(Resources.currentId);
        Events.tag(world, Resources.currentSprite, 3);
        Resources.currentId = currentId;
        Resources.currentSlot = currentSlot;
        Resources.savedList = savedList;
    }

    /**
     * Same as tagThree but with tag 32, the tag that tagByPress gives for 2880 and that
     * queueTagThirtyTwo also applies.
     */
    public static final void tagThirtyTwo(final int id) {
        GameState world = GameCanvas.instance.world;
        final int currentId = Resources.currentId;
        final int currentSlot = Resources.currentSlot;
        final IntList savedList = Resources.savedList;
        Resources.currentId = id;
        Resources.currentSprite = world.get(Resources.currentId);
        Events.tag(world, Resources.currentSprite, 32);
        Resources.currentId = currentId;
        Resources.currentSlot = currentSlot;
        Resources.savedList = savedList;
    }

    /**
     * Emits event 14 for id's sprite handle with 500 and true. The sprite's handle field is read
     * directly, so id must resolve to a sprite in the world.
     */
    public static final void queueTimedAlarm(final int id) {
        GameState world = GameCanvas.instance.world;
        final int currentId = Resources.currentId;
        final int currentSlot = Resources.currentSlot;
        final IntList savedList = Resources.savedList;
        Resources.currentId = id;
        Resources.currentSprite = world.get(Resources.currentId);
        Events.emit(14, Resources.currentId, Resources.currentSprite.handle, 500, true);
        Resources.currentId = currentId;
        Resources.currentSlot = currentSlot;
        Resources.savedList = savedList;
    }

    /**
     * Same effect as tagThree: tag 3 on the sprite of id.
     */
    public static final void tagThreeAlt(final int id) {
        GameState world = GameCanvas.instance.world;
        final int currentId = Resources.currentId;
        final int currentSlot = Resources.currentSlot;
        final IntList savedList = Resources.savedList;
        Resources.currentId = id;
        Resources.currentSprite = world.get(Resources.currentId);
        Events.tag(world, Resources.currentSprite, 3);
        Resources.currentId = currentId;
        Resources.currentSlot = currentSlot;
        Resources.savedList = savedList;
    }

    /**
     * Writes four labels on id's view: labels 0 and 3 from stats[13], and labels 4 and 5 from
     * stats[12], each passed through Units.convert and turned into decimal text. resolveRuns calls
     * it for every list-50 entry after stats[12] may have risen, so the labels follow the two
     * values that pickKind compares.
     */
    public static final void applyStatusLabels(final int id) {
        GameState world = GameCanvas.instance.world;
        final int currentId = Resources.currentId;
        final int currentSlot = Resources.currentSlot;
        final IntList savedList = Resources.savedList;
        Resources.currentId = id;
        world.view(Resources.currentId).setLabel(0, Integer.toString(Units.convert((long)Resources.stats[13])));
        world.view(Resources.currentId).setLabel(3, Integer.toString(Units.convert((long)Resources.stats[13])));
        world.view(Resources.currentId).setLabel(4, Integer.toString(Units.convert((long)Resources.stats[12])));
        world.view(Resources.currentId).setLabel(5, Integer.toString(Units.convert((long)Resources.stats[12])));
        Resources.currentId = currentId;
        Resources.currentSlot = currentSlot;
        Resources.savedList = savedList;
    }

    /**
     * Adds the loading bar record, centres it on x 345600 at y 691200, and hands it to
     * buildLoadingSegments, which places its pieces relative to it.
     */
    public static final void buildLoadingBar(final int id) {
        GameState world = GameCanvas.instance.world;
        final int currentId = Resources.currentId;
        final int currentSlot = Resources.currentSlot;
        final IntList savedList = Resources.savedList;
        Resources.currentId = id;
        final int spawn = world.addRecord(Record.create(Resources.seasonData[2], 66, 4, 207, 12, Layout.defaultX(), Layout.defaultY(), Integer.MAX_VALUE, null, false));
        // A second save frame. The new record becomes both current id and current slot, the
        // previous current id becomes sourceId, and all three are put back before the method frame
        // is restored.
        final int currentId2 = Resources.currentId;
        final int sourceId = Resources.sourceId;
        final int currentSlot2 = Resources.currentSlot;
        Resources.sourceId = Resources.currentId;
        Resources.currentId = spawn;
        Resources.currentSlot = spawn;
        // 2880 * span / 5760 is half the span, so x = 345600 - span/2 centres the record on
        // 345600. For example, a span of 100000 gives x 295600. The sprite is stored in
        // currentSprite inside the argument list.
        Events.emit(Resources.currentSprite = world.get(Resources.currentId), (int)(345600L - 2880L * Layout.spanX(world, Resources.currentId) / 5760L), 691200);
        buildLoadingSegments(Resources.currentId);
        // Inner values go back first and the outer ones last. currentId is assigned twice and ends
        // at its value on entry.
        Resources.currentId = currentId2;
        Resources.sourceId = sourceId;
        Resources.currentSlot = currentSlot2;
        Resources.currentId = currentId;
        Resources.currentSlot = currentSlot;
        Resources.savedList = savedList;
    }

    /**
     * Gives the id a time and phase of 5760 while stats[13] is below stats[12], and 2880
     * otherwise. Together with the increment in spawnPiece and the decrement in
     * explodeGroup, this caps how many phase-5760 entries are active at once. After
     * resetSeasonStats (stats[12] = 5760, stats[13] = 0), the first entry sees 0 < 5760 and gets
     * 5760, which raises stats[13] to 2880. The second sees 2880 < 5760 and also gets 5760. The
     * third sees 5760, which is not below 5760, so it gets 2880.
     */
    private static void pickKind(final int id) {
        final int currentId = Resources.currentId;
        final int currentSlot = Resources.currentSlot;
        final IntList savedList = Resources.savedList;
        Resources.currentId = id;
        // stats[13] is read before spawnPiece raises it for this entry, so the test counts only
        // phase-5760 entries that are already in play.
        if (Resources.stats[13] < Resources.stats[12]) {
            Resources.timeMap.put(Resources.currentId, new Integer(5760));
            Resources.phaseMap.put(Resources.currentId, new Integer(5760));
        }
        else {
            Resources.timeMap.put(Resources.currentId, new Integer(2880));
            Resources.phaseMap.put(Resources.currentId, new Integer(2880));
        }
        Resources.currentId = currentId;
        Resources.currentSlot = currentSlot;
        Resources.savedList = savedList;
    }

    /**
     * Sends event 0 for the sprite with 250 and false, the same call clearBottomRow makes
     * when the link list is empty.
     */
    private static void armNextPiece(final int id) {
        GameState world = GameCanvas.instance.world;
        final int currentId = Resources.currentId;
        final int currentSlot = Resources.currentSlot;
        final IntList savedList = Resources.savedList;
        Resources.currentId = id;
        Resources.currentSprite = world.get(Resources.currentId);
        Events.emit(0, Resources.currentId, Resources.currentSprite.handle, 250, false);
        Resources.currentId = currentId;
        Resources.currentSlot = currentSlot;
        Resources.savedList = savedList;
    }

    /**
     * Checks the four run lists of one list-10 entry once collectRuns has filled them. A
     * run qualifies when its itemCount() * 2880 reaches 8640, which means three or more items: 3 *
     * 2880 = 8640, while 2 * 2880 = 5760 falls short. Every item in a qualifying run is passed to
     * finishRunItem. statusMap is reset to 0 first, so that a result from an earlier call
     * cannot carry over, and it becomes 2880 if any of the four runs qualifies. An item that lies
     * on two qualifying runs is finished twice. That is harmless because finishRunItem only
     * acts the first time.
     */
    private static void resolveRuns(final int currentId) {
        final int currentId2 = Resources.currentId;
        final int currentSlot = Resources.currentSlot;
        final IntList savedList = Resources.savedList;
        Resources.currentId = currentId;
        Resources.statusMap.put(Resources.currentId, new Integer(0));
        // Each run list is read as an ItemList stored under the list-10 id. The threshold uses
        // itemCount(), while the walk below runs i over size() and acts only at positions where
        // contains(i) holds.
        if (((ItemList)Resources.horizontalMap.get(Resources.currentId)).itemCount() * 2880 >= 8640L) {
            final int currentSlot2 = Resources.currentSlot;
            final ItemList list = (ItemList)Resources.horizontalMap.get(Resources.currentId);
            // The run list stays locked while finishRunItem runs for each item, removing member
            // entities and building debris. It is unlocked before currentSlot gets its saved value
            // back.
            list.lock();
            for (int i = 0; i < list.size(); ++i) {
                if (list.contains(i)) {
                    // currentSlot is pointed at each item for the call. finishRunItem restores the
                    // slot it found on entry, so after the walk currentSlot holds the last item
                    // until it is reset from currentSlot2.
                    Resources.currentSlot = list.get(i);
                    finishRunItem(Resources.currentSlot);
                }
            }
            list.unlock();
            Resources.currentSlot = currentSlot2;
            // Written after each qualifying walk, so any one qualifying list is enough. Later
            // qualifying lists only write the same 2880 again.
            Resources.statusMap.put(Resources.currentId, new Integer(2880));
        }
        // The vertical run list gets the same test and walk. An item already finished through the
        // horizontal list passes through finishRunItem again without effect.
        if (((ItemList)Resources.verticalMap.get(Resources.currentId)).itemCount() * 2880 >= 8640L) {
            final int currentSlot3 = Resources.currentSlot;
            final ItemList list2 = (ItemList)Resources.verticalMap.get(Resources.currentId);
            list2.lock();
            for (int j = 0; j < list2.size(); ++j) {
                if (list2.contains(j)) {
                    Resources.currentSlot = list2.get(j);
                    finishRunItem(Resources.currentSlot);
                }
            }
            list2.unlock();
            Resources.currentSlot = currentSlot3;
            Resources.statusMap.put(Resources.currentId, new Integer(2880));
        }
        // The diagonal run list is handled the same way.
        if (((ItemList)Resources.diagonalMap.get(Resources.currentId)).itemCount() * 2880 >= 8640L) {
            final int currentSlot4 = Resources.currentSlot;
            final ItemList list3 = (ItemList)Resources.diagonalMap.get(Resources.currentId);
            list3.lock();
            for (int k = 0; k < list3.size(); ++k) {
                if (list3.contains(k)) {
                    Resources.currentSlot = list3.get(k);
                    finishRunItem(Resources.currentSlot);
                }
            }
            list3.unlock();
            Resources.currentSlot = currentSlot4;
            Resources.statusMap.put(Resources.currentId, new Integer(2880));
        }
        // The fourth run list, kept in durationMap under the list-10 id, is handled the same way.
        if (((ItemList)Resources.durationMap.get(Resources.currentId)).itemCount() * 2880 >= 8640L) {
            final int currentSlot5 = Resources.currentSlot;
            final ItemList list4 = (ItemList)Resources.durationMap.get(Resources.currentId);
            list4.lock();
            for (int l = 0; l < list4.size(); ++l) {
                if (list4.contains(l)) {
                    Resources.currentSlot = list4.get(l);
                    finishRunItem(Resources.currentSlot);
                }
            }
            list4.unlock();
            Resources.currentSlot = currentSlot5;
            Resources.statusMap.put(Resources.currentId, new Integer(2880));
        }
        // A qualifying run leads to signal two or signal four for list-26 entries. Signal two is
        // used when stats[11], the settled group's owner value, is 2880; in that case
        // clearBottomRow runs and stats[12] also rises one step. When no run qualifies,
        // signal five is sent instead.
        if (((Integer)Resources.statusMap.get(Resources.currentId)).intValue() == 2880L) {
            if (Resources.stats[11] == 2880) {
                clearBottomRow(Resources.currentId);
                // Raising stats[12] lifts the limit that pickKind compares
                // stats[13] against, so one more phase-5760 entry is allowed.
                Resources.stats[12] += 2880;
                final IntList list7 = GameState.lists[26];
                final int[] counters = GameState.counters;
                final int n2 = 26;
                ++counters[n2];
                for (int index = 0; index < list7.size; ++index) {
                    if (list7.values[index] != -1) {
                        Resources.currentSlot = list7.values[index];
                        // queueSignalTwo emits the same event whatever entry it is given. So k
                        // live list-26 entries send signal two k times, and an empty list sends
                        // none.
                        queueSignalTwo(Resources.currentSlot);
                    }
                }
                final int[] counters2 = GameState.counters;
                final int n3 = 26;
                --counters2[n3];
                if (GameState.counters[26] < 0) {
                    GameState.counters[26] = 0;
                }
            }
            else {
                final IntList list8 = GameState.lists[26];
                final int[] counters3 = GameState.counters;
                final int n4 = 26;
                ++counters3[n4];
                for (int index2 = 0; index2 < list8.size; ++index2) {
                    if (list8.values[index2] != -1) {
                        Resources.currentSlot = list8.values[index2];
                        // Signal four is sent once per live list-26 entry, in the same way.
                        queueSignalFour(Resources.currentSlot);
                    }
                }
                final int[] counters4 = GameState.counters;
                final int n5 = 26;
                --counters4[n5];
                if (GameState.counters[26] < 0) {
                    GameState.counters[26] = 0;
                }
            }
        }
        else {
            final IntList list9 = GameState.lists[26];
            final int[] counters5 = GameState.counters;
            final int n6 = 26;
            ++counters5[n6];
            for (int index3 = 0; index3 < list9.size; ++index3) {
                if (list9.values[index3] != -1) {
                    Resources.currentSlot = list9.values[index3];
                    // Signal five is sent once per live list-26 entry, in the same way.
                    queueSignalFive(Resources.currentSlot);
                }
            }
            final int[] counters6 = GameState.counters;
            final int n7 = 26;
            --counters6[n7];
            if (GameState.counters[26] < 0) {
                GameState.counters[26] = 0;
            }
        }
        // These steps run after the run check whatever its outcome. The list-19 and list-50 labels
        // refresh from stats values that clearBottomRow may just have changed.
        armNextPiece(Resources.currentId);
        final IntList list10 = GameState.lists[19];
        final int[] counters7 = GameState.counters;
        final int n8 = 19;
        ++counters7[n8];
        for (int index4 = 0; index4 < list10.size; ++index4) {
            if (list10.values[index4] != -1) {
                Resources.currentSlot = list10.values[index4];
                placeColumnMarker(Resources.currentSlot);
            }
        }
        final int[] counters8 = GameState.counters;
        final int n9 = 19;
        --counters8[n9];
        if (GameState.counters[19] < 0) {
            GameState.counters[19] = 0;
        }
        final IntList list11 = GameState.lists[50];
        final int[] counters9 = GameState.counters;
        final int n10 = 50;
        ++counters9[n10];
        for (int index5 = 0; index5 < list11.size; ++index5) {
            if (list11.values[index5] != -1) {
                Resources.currentSlot = list11.values[index5];
                applyStatusLabels(Resources.currentSlot);
            }
        }
        final int[] counters10 = GameState.counters;
        final int n11 = 50;
        --counters10[n11];
        if (GameState.counters[50] < 0) {
            GameState.counters[50] = 0;
        }
        Resources.currentId = currentId2;
        Resources.currentSlot = currentSlot;
        Resources.savedList = savedList;
    }

    /**
     * Lowers each of the five tallies stats[0..4] by one 2880 step, but only those above 0, so an
     * empty position stays at 0: 5760 becomes 2880 and 0 stays 0. clearBottomRow calls it once,
     * after both of its passes over list 18.
     */
    private static void lowerTallies(final int currentId) {
        final int currentId2 = Resources.currentId;
        final int currentSlot = Resources.currentSlot;
        final IntList savedList = Resources.savedList;
        Resources.currentId = currentId;
        if (Resources.stats[0] > 0L) {
            Resources.stats[0] -= 2880;
        }
        if (Resources.stats[1] > 0L) {
            Resources.stats[1] -= 2880;
        }
        if (Resources.stats[2] > 0L) {
            Resources.stats[2] -= 2880;
        }
        if (Resources.stats[3] > 0L) {
            Resources.stats[3] -= 2880;
        }
        if (Resources.stats[4] > 0L) {
            Resources.stats[4] -= 2880;
        }
        Resources.currentId = currentId2;
        Resources.currentSlot = currentSlot;
        Resources.savedList = savedList;
    }

    /**
     * Runs after a run with owner value 2880 has qualified. The grouped pass finishes every
     * list-18 group at vertical 2880. The expired pass then lowers every group above that by one
     * vertical step, and lowerTallies lowers the tallies to match. The two passes are
     * separate walks, so a group that drops to 2880 in the second pass is only finished on a later
     * call.
     */
    private static void clearBottomRow(final int id) {
        GameState world = GameCanvas.instance.world;
        final int currentId = Resources.currentId;
        final int currentSlot = Resources.currentSlot;
        final IntList savedList = Resources.savedList;
        Resources.currentId = id;
        // First pass: every list-18 group is tested, and the ones at vertical 2880 are finished
        // and removed.
        final IntList list = GameState.lists[18];
        final int[] counters = GameState.counters;
        final int n = 18;
        ++counters[n];
        for (int index = 0; index < list.size; ++index) {
            if (list.values[index] != -1) {
                Resources.currentSlot = list.values[index];
                clearIfBottomRow(Resources.currentSlot);
            }
        }
        final int[] counters2 = GameState.counters;
        final int n2 = 18;
        --counters2[n2];
        if (GameState.counters[18] < 0) {
            GameState.counters[18] = 0;
        }
        // Second pass over the same list: groups that are still above 2880 step down by one
        // height.
        final IntList list2 = GameState.lists[18];
        final int[] counters3 = GameState.counters;
        final int n3 = 18;
        ++counters3[n3];
        for (int index2 = 0; index2 < list2.size; ++index2) {
            if (list2.values[index2] != -1) {
                Resources.currentSlot = list2.values[index2];
                stepGroupDown(Resources.currentSlot);
            }
        }
        final int[] counters4 = GameState.counters;
        final int n4 = 18;
        --counters4[n4];
        if (GameState.counters[18] < 0) {
            GameState.counters[18] = 0;
        }
        // After both passes, each tally above 0 loses one step.
        lowerTallies(Resources.currentId);
        // Event 0 goes out only when this id's link list has no items. stepGroupDown appends each
        // group it moves to the link list of every list-10 entry, and this id is a list-10 entry
        // when it is reached through settleGroup and resolveRuns. So a second pass that moved any
        // group has added to this list, and no event is sent.
        if (((ItemList)Resources.linkMap.get(Resources.currentId)).itemCount() * 2880 == 0L) {
            Resources.currentSprite = world.get(Resources.currentId);
            Events.emit(0, Resources.currentId, Resources.currentSprite.handle, 250, false);
        }
        Resources.currentId = currentId;
        Resources.currentSlot = currentSlot;
        Resources.savedList = savedList;
    }

    /**
     * Reapplies the durationMap and statusMap values that freezeGroup stored. Children get the
     * vertical speed and the layer in two separate walks, and members get both in a single walk. The values
     * are always read from the group (currentId), not from each child.
     */
    private static void unfreezeGroup(final int currentId) {
        GameState world = GameCanvas.instance.world;
        final int currentId2 = Resources.currentId;
        final int currentSlot = Resources.currentSlot;
        final IntList savedList = Resources.savedList;
        Resources.currentId = currentId;
        // The stored durationMap and statusMap values are applied as they stand, so freezeGroup
        // must have stored them for this group first.
        Events.setSpeedY(Resources.currentSprite = world.get(Resources.currentId), ((Integer)Resources.durationMap.get(Resources.currentId)).intValue());
        final int currentSlot2 = Resources.currentSlot;
        final ItemList list = (ItemList)Resources.childMap.get(Resources.currentId);
        list.lock();
        for (int i = 0; i < list.size(); ++i) {
            if (list.contains(i)) {
                final int n = Resources.currentSlot = list.get(i);
                Events.setSpeedY(Resources.currentSprite = world.get(n), ((Integer)Resources.durationMap.get(Resources.currentId)).intValue());
            }
        }
        list.unlock();
        Resources.currentSlot = currentSlot2;
        Events.setLayer(Resources.currentSprite = world.get(Resources.currentId), ((Integer)Resources.statusMap.get(Resources.currentId)).intValue());
        final int currentSlot3 = Resources.currentSlot;
        final ItemList list2 = (ItemList)Resources.childMap.get(Resources.currentId);
        list2.lock();
        for (int j = 0; j < list2.size(); ++j) {
            if (list2.contains(j)) {
                final int n2 = Resources.currentSlot = list2.get(j);
                Events.setLayer(Resources.currentSprite = world.get(n2), ((Integer)Resources.statusMap.get(Resources.currentId)).intValue());
            }
        }
        list2.unlock();
        Resources.currentSlot = currentSlot3;
        final ItemList list3 = (ItemList)Resources.memberMap.get(Resources.currentId);
        list3.lock();
        for (int k = 0; k < list3.size(); ++k) {
            if (list3.contains(k)) {
                final int n3 = Resources.currentSlot = list3.get(k);
                Events.setSpeedY(Resources.currentSprite = world.get(n3), ((Integer)Resources.durationMap.get(Resources.currentId)).intValue());
                Events.setLayer(Resources.currentSprite, ((Integer)Resources.statusMap.get(Resources.currentId)).intValue());
            }
        }
        list3.unlock();
        Resources.currentSlot = currentSlot3;
        Resources.currentId = currentId2;
        Resources.currentSlot = currentSlot;
        Resources.savedList = savedList;
    }

    private static void checkRoomLeft(final int id) {
        // Looks for the list-19 marker one position to the left. recordMatchingY copies that
        // marker's y into stats[5], which is then turned into the flag that shiftGroupLeft tests.
        GameState world = GameCanvas.instance.world;
        final int currentId = Resources.currentId;
        final int currentSlot = Resources.currentSlot;
        final IntList savedList = Resources.savedList;
        Resources.currentId = id;
        final IntList list = GameState.lists[19];
        final int[] counters = GameState.counters;
        final int n = 19;
        ++counters[n];
        for (int index = 0; index < list.size; ++index) {
            if (list.values[index] != -1) {
                Resources.currentSlot = list.values[index];
                // The target value is one step lower. For example, a group at 8640 looks for the
                // marker at 5760.
                recordMatchingY(Resources.currentSlot, (int)(((Integer)Resources.valueMap.get(Resources.currentId)).intValue() - 2880L));
            }
        }
        final int[] counters2 = GameState.counters;
        final int n2 = 19;
        --counters2[n2];
        if (GameState.counters[19] < 0) {
            GameState.counters[19] = 0;
        }
        // Turns stats[5] from a y into a flag: 2880 when the group's y + spanY is below the
        // marker's y, else 0. If no marker matched, stats[5] still holds its earlier value, for
        // example a 0 or 2880 flag from the previous check, and that value is compared instead.
        // Example: marker tally 5760 puts the marker at y 875520, and a group whose y + spanY is
        // 800000 gets 2880.
        if ((long)Layout.spriteY(world, Resources.currentId) + Layout.spanY(world, Resources.currentId) < Resources.stats[5]) {
            Resources.stats[5] = 2880;
        }
        else {
            Resources.stats[5] = 0;
        }
        Resources.currentId = currentId;
        Resources.currentSlot = currentSlot;
        Resources.savedList = savedList;
    }

    /**
     * Mirror of checkRoomLeft. It looks one valueMap step up instead of down.
     */
    private static void checkRoomRight(final int id) {
        GameState world = GameCanvas.instance.world;
        final int currentId = Resources.currentId;
        final int currentSlot = Resources.currentSlot;
        final IntList savedList = Resources.savedList;
        Resources.currentId = id;
        final IntList list = GameState.lists[19];
        final int[] counters = GameState.counters;
        final int n = 19;
        ++counters[n];
        for (int index = 0; index < list.size; ++index) {
            if (list.values[index] != -1) {
                Resources.currentSlot = list.values[index];
                // shiftGroupRight calls this only below 14400, so the target value stays within
                // 5760..14400.
                recordMatchingY(Resources.currentSlot, (int)(((Integer)Resources.valueMap.get(Resources.currentId)).intValue() + 2880L));
            }
        }
        final int[] counters2 = GameState.counters;
        final int n2 = 19;
        --counters2[n2];
        if (GameState.counters[19] < 0) {
            GameState.counters[19] = 0;
        }
        if ((long)Layout.spriteY(world, Resources.currentId) + Layout.spanY(world, Resources.currentId) < Resources.stats[5]) {
            Resources.stats[5] = 2880;
        }
        else {
            Resources.stats[5] = 0;
        }
        Resources.currentId = currentId;
        Resources.currentSlot = currentSlot;
        Resources.savedList = savedList;
    }

    /**
     * Places the new object on the source with the source's speeds and layer, then links the two
     * ways round: the object joins the source's childMap, and the source joins the object's
     * linkMap.
     */
    private static void attachSensor(final int n) {
        GameState world = GameCanvas.instance.world;
        final int currentId = Resources.currentId;
        final int currentSlot = Resources.currentSlot;
        final IntList savedList = Resources.savedList;
        Resources.currentId = n;
        // Object kind 21 is created at the default layout position with the other createObject
        // arguments as given, and is moved onto the source below.
        final int object = SceneLoader.createObject(21, Layout.defaultX(), Layout.defaultY(), Integer.MAX_VALUE, false, true);
        final int currentId2 = Resources.currentId;
        final int sourceId = Resources.sourceId;
        // The object becomes currentId and n becomes sourceId, so the Layout reads below take
        // position, speeds and layer from n.
        Resources.sourceId = Resources.currentId;
        Resources.currentId = object;
        SceneLoader.applyTriggers(object);
        Events.emit(Resources.currentSprite = world.get(Resources.currentId), Layout.spriteX(world, Resources.sourceId), Layout.spriteY(world, Resources.sourceId));
        Events.update(Resources.currentSprite, Layout.speedX(world, Resources.sourceId), Layout.speedY(world, Resources.sourceId));
        Events.setLayer(Resources.currentSprite, Layout.spriteLayer(world, Resources.sourceId));
        // When the stored child list already has items, its clone() result is first stored under
        // the key and that list receives the add. A list with no items is added to as stored. The
        // same pattern appears wherever this class appends to, clears or removes from an ItemList.
        ItemList clone = (ItemList)Resources.childMap.get(Resources.sourceId);
        if (clone.count > 0) {
            Resources.childMap.put(Resources.sourceId, clone.clone());
            clone = (ItemList)Resources.childMap.get(Resources.sourceId);
        }
        clone.add(Resources.currentId);
        ItemList clone2 = (ItemList)Resources.linkMap.get(Resources.currentId);
        if (clone2.count > 0) {
            Resources.linkMap.put(Resources.currentId, clone2.clone());
            clone2 = (ItemList)Resources.linkMap.get(Resources.currentId);
        }
        clone2.add(Resources.sourceId);
        // Restores the spawn frame and then the method frame. currentId is assigned twice and ends
        // at its value on entry.
        Resources.currentId = currentId2;
        Resources.sourceId = sourceId;
        Resources.currentId = currentId;
        Resources.currentSlot = currentSlot;
        Resources.savedList = savedList;
    }

    private static void launchDebris(final int n) {
        // Builds six kind-23 sprites at n's position. Each gets a velocity from Offsets.xOffset(a)
        // and the negated Offsets.yOffset(a), for a = 616320, 864000, 8640, 144000, 316800 and
        // 512640 in turn, and tags 13 to 18. sourceId is n for each spawn and is put back after
        // it.
        GameState world = GameCanvas.instance.world;
        final int currentId = Resources.currentId;
        final int currentSlot = Resources.currentSlot;
        final IntList savedList = Resources.savedList;
        Resources.currentId = n;
        final int sprite = SceneLoader.createSprite(23, Layout.defaultX(), Layout.defaultY(), Integer.MAX_VALUE, false, 13, true);
        final int currentId2 = Resources.currentId;
        final int sourceId = Resources.sourceId;
        Resources.sourceId = Resources.currentId;
        Resources.currentId = sprite;
        SceneLoader.applyTriggers(sprite);
        Events.emit(Resources.currentSprite = world.get(Resources.currentId), Layout.spriteX(world, Resources.sourceId), Layout.spriteY(world, Resources.sourceId));
        // The y component is negated before it is applied. The x component is applied as returned.
        Events.update(Resources.currentSprite, (int)Offsets.xOffset(616320L), -(int)Offsets.yOffset(616320L));
        Events.tag(world, Resources.currentSprite, 13);
        Resources.currentId = currentId2;
        Resources.sourceId = sourceId;
        final int sprite2 = SceneLoader.createSprite(23, Layout.defaultX(), Layout.defaultY(), Integer.MAX_VALUE, false, 13, true);
        final int currentId3 = Resources.currentId;
        final int sourceId2 = Resources.sourceId;
        Resources.sourceId = Resources.currentId;
        Resources.currentId = sprite2;
        SceneLoader.applyTriggers(sprite2);
        Events.emit(Resources.currentSprite = world.get(Resources.currentId), Layout.spriteX(world, Resources.sourceId), Layout.spriteY(world, Resources.sourceId));
        Events.update(Resources.currentSprite, (int)Offsets.xOffset(864000L), -(int)Offsets.yOffset(864000L));
        Events.tag(world, Resources.currentSprite, 14);
        Resources.currentId = currentId3;
        Resources.sourceId = sourceId2;
        final int sprite3 = SceneLoader.createSprite(23, Layout.defaultX(), Layout.defaultY(), Integer.MAX_VALUE, false, 13, true);
        final int currentId4 = Resources.currentId;
        final int sourceId3 = Resources.sourceId;
        Resources.sourceId = Resources.currentId;
        Resources.currentId = sprite3;
        SceneLoader.applyTriggers(sprite3);
        Events.emit(Resources.currentSprite = world.get(Resources.currentId), Layout.spriteX(world, Resources.sourceId), Layout.spriteY(world, Resources.sourceId));
        Events.update(Resources.currentSprite, (int)Offsets.xOffset(8640L), -(int)Offsets.yOffset(8640L));
        Events.tag(world, Resources.currentSprite, 15);
        Resources.currentId = currentId4;
        Resources.sourceId = sourceId3;
        final int sprite4 = SceneLoader.createSprite(23, Layout.defaultX(), Layout.defaultY(), Integer.MAX_VALUE, false, 13, true);
        final int currentId5 = Resources.currentId;
        final int sourceId4 = Resources.sourceId;
        Resources.sourceId = Resources.currentId;
        Resources.currentId = sprite4;
        SceneLoader.applyTriggers(sprite4);
        Events.emit(Resources.currentSprite = world.get(Resources.currentId), Layout.spriteX(world, Resources.sourceId), Layout.spriteY(world, Resources.sourceId));
        Events.update(Resources.currentSprite, (int)Offsets.xOffset(144000L), -(int)Offsets.yOffset(144000L));
        Events.tag(world, Resources.currentSprite, 16);
        Resources.currentId = currentId5;
        Resources.sourceId = sourceId4;
        final int sprite5 = SceneLoader.createSprite(23, Layout.defaultX(), Layout.defaultY(), Integer.MAX_VALUE, false, 13, true);
        final int currentId6 = Resources.currentId;
        final int sourceId5 = Resources.sourceId;
        Resources.sourceId = Resources.currentId;
        Resources.currentId = sprite5;
        SceneLoader.applyTriggers(sprite5);
        Events.emit(Resources.currentSprite = world.get(Resources.currentId), Layout.spriteX(world, Resources.sourceId), Layout.spriteY(world, Resources.sourceId));
        Events.update(Resources.currentSprite, (int)Offsets.xOffset(316800L), -(int)Offsets.yOffset(316800L));
        Events.tag(world, Resources.currentSprite, 17);
        Resources.currentId = currentId6;
        Resources.sourceId = sourceId5;
        final int sprite6 = SceneLoader.createSprite(23, Layout.defaultX(), Layout.defaultY(), Integer.MAX_VALUE, false, 13, true);
        final int currentId7 = Resources.currentId;
        final int sourceId6 = Resources.sourceId;
        Resources.sourceId = Resources.currentId;
        Resources.currentId = sprite6;
        SceneLoader.applyTriggers(sprite6);
        Events.emit(Resources.currentSprite = world.get(Resources.currentId), Layout.spriteX(world, Resources.sourceId), Layout.spriteY(world, Resources.sourceId));
        Events.update(Resources.currentSprite, (int)Offsets.xOffset(512640L), -(int)Offsets.yOffset(512640L));
        Events.tag(world, Resources.currentSprite, 18);
        Resources.currentId = currentId7;
        Resources.sourceId = sourceId6;
        Resources.currentId = currentId;
        Resources.currentSlot = currentSlot;
        Resources.savedList = savedList;
    }

    private static void launchDebrisAlt(final int n) {
        // Same six spawns as launchDebris, tagged 19 to 24, except that the fifth uses 296640
        // instead of 316800.
        GameState world = GameCanvas.instance.world;
        final int currentId = Resources.currentId;
        final int currentSlot = Resources.currentSlot;
        final IntList savedList = Resources.savedList;
        Resources.currentId = n;
        final int sprite = SceneLoader.createSprite(23, Layout.defaultX(), Layout.defaultY(), Integer.MAX_VALUE, false, 13, true);
        final int currentId2 = Resources.currentId;
        final int sourceId = Resources.sourceId;
        Resources.sourceId = Resources.currentId;
        Resources.currentId = sprite;
        SceneLoader.applyTriggers(sprite);
        Events.emit(Resources.currentSprite = world.get(Resources.currentId), Layout.spriteX(world, Resources.sourceId), Layout.spriteY(world, Resources.sourceId));
        Events.update(Resources.currentSprite, (int)Offsets.xOffset(616320L), -(int)Offsets.yOffset(616320L));
        Events.tag(world, Resources.currentSprite, 19);
        Resources.currentId = currentId2;
        Resources.sourceId = sourceId;
        final int sprite2 = SceneLoader.createSprite(23, Layout.defaultX(), Layout.defaultY(), Integer.MAX_VALUE, false, 13, true);
        final int currentId3 = Resources.currentId;
        final int sourceId2 = Resources.sourceId;
        Resources.sourceId = Resources.currentId;
        Resources.currentId = sprite2;
        SceneLoader.applyTriggers(sprite2);
        Events.emit(Resources.currentSprite = world.get(Resources.currentId), Layout.spriteX(world, Resources.sourceId), Layout.spriteY(world, Resources.sourceId));
        Events.update(Resources.currentSprite, (int)Offsets.xOffset(864000L), -(int)Offsets.yOffset(864000L));
        Events.tag(world, Resources.currentSprite, 20);
        Resources.currentId = currentId3;
        Resources.sourceId = sourceId2;
        final int sprite3 = SceneLoader.createSprite(23, Layout.defaultX(), Layout.defaultY(), Integer.MAX_VALUE, false, 13, true);
        final int currentId4 = Resources.currentId;
        final int sourceId3 = Resources.sourceId;
        Resources.sourceId = Resources.currentId;
        Resources.currentId = sprite3;
        SceneLoader.applyTriggers(sprite3);
        Events.emit(Resources.currentSprite = world.get(Resources.currentId), Layout.spriteX(world, Resources.sourceId), Layout.spriteY(world, Resources.sourceId));
        Events.update(Resources.currentSprite, (int)Offsets.xOffset(8640L), -(int)Offsets.yOffset(8640L));
        Events.tag(world, Resources.currentSprite, 21);
        Resources.currentId = currentId4;
        Resources.sourceId = sourceId3;
        final int sprite4 = SceneLoader.createSprite(23, Layout.defaultX(), Layout.defaultY(), Integer.MAX_VALUE, false, 13, true);
        final int currentId5 = Resources.currentId;
        final int sourceId4 = Resources.sourceId;
        Resources.sourceId = Resources.currentId;
        Resources.currentId = sprite4;
        SceneLoader.applyTriggers(sprite4);
        Events.emit(Resources.currentSprite = world.get(Resources.currentId), Layout.spriteX(world, Resources.sourceId), Layout.spriteY(world, Resources.sourceId));
        Events.update(Resources.currentSprite, (int)Offsets.xOffset(144000L), -(int)Offsets.yOffset(144000L));
        Events.tag(world, Resources.currentSprite, 22);
        Resources.currentId = currentId5;
        Resources.sourceId = sourceId4;
        final int sprite5 = SceneLoader.createSprite(23, Layout.defaultX(), Layout.defaultY(), Integer.MAX_VALUE, false, 13, true);
        final int currentId6 = Resources.currentId;
        final int sourceId5 = Resources.sourceId;
        Resources.sourceId = Resources.currentId;
        Resources.currentId = sprite5;
        SceneLoader.applyTriggers(sprite5);
        Events.emit(Resources.currentSprite = world.get(Resources.currentId), Layout.spriteX(world, Resources.sourceId), Layout.spriteY(world, Resources.sourceId));
        Events.update(Resources.currentSprite, (int)Offsets.xOffset(296640L), -(int)Offsets.yOffset(296640L));
        Events.tag(world, Resources.currentSprite, 23);
        Resources.currentId = currentId6;
        Resources.sourceId = sourceId5;
        final int sprite6 = SceneLoader.createSprite(23, Layout.defaultX(), Layout.defaultY(), Integer.MAX_VALUE, false, 13, true);
        final int currentId7 = Resources.currentId;
        final int sourceId6 = Resources.sourceId;
        Resources.sourceId = Resources.currentId;
        Resources.currentId = sprite6;
        SceneLoader.applyTriggers(sprite6);
        Events.emit(Resources.currentSprite = world.get(Resources.currentId), Layout.spriteX(world, Resources.sourceId), Layout.spriteY(world, Resources.sourceId));
        Events.update(Resources.currentSprite, (int)Offsets.xOffset(512640L), -(int)Offsets.yOffset(512640L));
        Events.tag(world, Resources.currentSprite, 24);
        Resources.currentId = currentId7;
        Resources.sourceId = sourceId6;
        Resources.currentId = currentId;
        Resources.currentSlot = currentSlot;
        Resources.savedList = savedList;
    }

    private static void launchDebrisLate(final int n) {
        // Uses the same six arguments as launchDebrisAlt, with tags 25 to 30.
        GameState world = GameCanvas.instance.world;
        final int currentId = Resources.currentId;
        final int currentSlot = Resources.currentSlot;
        final IntList savedList = Resources.savedList;
        Resources.currentId = n;
        final int sprite = SceneLoader.createSprite(23, Layout.defaultX(), Layout.defaultY(), Integer.MAX_VALUE, false, 13, true);
        final int currentId2 = Resources.currentId;
        final int sourceId = Resources.sourceId;
        Resources.sourceId = Resources.currentId;
        Resources.currentId = sprite;
        SceneLoader.applyTriggers(sprite);
        Events.emit(Resources.currentSprite = world.get(Resources.currentId), Layout.spriteX(world, Resources.sourceId), Layout.spriteY(world, Resources.sourceId));
        Events.update(Resources.currentSprite, (int)Offsets.xOffset(616320L), -(int)Offsets.yOffset(616320L));
        Events.tag(world, Resources.currentSprite, 25);
        Resources.currentId = currentId2;
        Resources.sourceId = sourceId;
        final int sprite2 = SceneLoader.createSprite(23, Layout.defaultX(), Layout.defaultY(), Integer.MAX_VALUE, false, 13, true);
        final int currentId3 = Resources.currentId;
        final int sourceId2 = Resources.sourceId;
        Resources.sourceId = Resources.currentId;
        Resources.currentId = sprite2;
        SceneLoader.applyTriggers(sprite2);
        Events.emit(Resources.currentSprite = world.get(Resources.currentId), Layout.spriteX(world, Resources.sourceId), Layout.spriteY(world, Resources.sourceId));
        Events.update(Resources.currentSprite, (int)Offsets.xOffset(864000L), -(int)Offsets.yOffset(864000L));
        Events.tag(world, Resources.currentSprite, 26);
        Resources.currentId = currentId3;
        Resources.sourceId = sourceId2;
        final int sprite3 = SceneLoader.createSprite(23, Layout.defaultX(), Layout.defaultY(), Integer.MAX_VALUE, false, 13, true);
        final int currentId4 = Resources.currentId;
        final int sourceId3 = Resources.sourceId;
        Resources.sourceId = Resources.currentId;
        Resources.currentId = sprite3;
        SceneLoader.applyTriggers(sprite3);
        Events.emit(Resources.currentSprite = world.get(Resources.currentId), Layout.spriteX(world, Resources.sourceId), Layout.spriteY(world, Resources.sourceId));
        Events.update(Resources.currentSprite, (int)Offsets.xOffset(8640L), -(int)Offsets.yOffset(8640L));
        Events.tag(world, Resources.currentSprite, 27);
        Resources.currentId = currentId4;
        Resources.sourceId = sourceId3;
        final int sprite4 = SceneLoader.createSprite(23, Layout.defaultX(), Layout.defaultY(), Integer.MAX_VALUE, false, 13, true);
        final int currentId5 = Resources.currentId;
        final int sourceId4 = Resources.sourceId;
        Resources.sourceId = Resources.currentId;
        Resources.currentId = sprite4;
        SceneLoader.applyTriggers(sprite4);
        Events.emit(Resources.currentSprite = world.get(Resources.currentId), Layout.spriteX(world, Resources.sourceId), Layout.spriteY(world, Resources.sourceId));
        Events.update(Resources.currentSprite, (int)Offsets.xOffset(144000L), -(int)Offsets.yOffset(144000L));
        Events.tag(world, Resources.currentSprite, 28);
        Resources.currentId = currentId5;
        Resources.sourceId = sourceId4;
        final int sprite5 = SceneLoader.createSprite(23, Layout.defaultX(), Layout.defaultY(), Integer.MAX_VALUE, false, 13, true);
        final int currentId6 = Resources.currentId;
        final int sourceId5 = Resources.sourceId;
        Resources.sourceId = Resources.currentId;
        Resources.currentId = sprite5;
        SceneLoader.applyTriggers(sprite5);
        Events.emit(Resources.currentSprite = world.get(Resources.currentId), Layout.spriteX(world, Resources.sourceId), Layout.spriteY(world, Resources.sourceId));
        Events.update(Resources.currentSprite, (int)Offsets.xOffset(296640L), -(int)Offsets.yOffset(296640L));
        Events.tag(world, Resources.currentSprite, 29);
        Resources.currentId = currentId6;
        Resources.sourceId = sourceId5;
        final int sprite6 = SceneLoader.createSprite(23, Layout.defaultX(), Layout.defaultY(), Integer.MAX_VALUE, false, 13, true);
        final int currentId7 = Resources.currentId;
        final int sourceId6 = Resources.sourceId;
        Resources.sourceId = Resources.currentId;
        Resources.currentId = sprite6;
        SceneLoader.applyTriggers(sprite6);
        Events.emit(Resources.currentSprite = world.get(Resources.currentId), Layout.spriteX(world, Resources.sourceId), Layout.spriteY(world, Resources.sourceId));
        Events.update(Resources.currentSprite, (int)Offsets.xOffset(512640L), -(int)Offsets.yOffset(512640L));
        Events.tag(world, Resources.currentSprite, 30);
        Resources.currentId = currentId7;
        Resources.sourceId = sourceId6;
        Resources.currentId = currentId;
        Resources.currentSlot = currentSlot;
        Resources.savedList = savedList;
    }

    /**
     * Acts only while readyMap for the id is 0 and sets it to 2880 straight away, so the member
     * teardown, the alarm and the debris happen only once per id (nothing sets it back to 0). The
     * phase picks the debris set. 2880 gives launchDebris. 5760 gives
     * launchDebrisAlt and returns one step of the stats[13] quota. Any other phase gives
     * launchDebrisLate.
     */
    private static void explodeGroup(final int currentId) {
        GameState world = GameCanvas.instance.world;
        final int currentId2 = Resources.currentId;
        final int currentSlot = Resources.currentSlot;
        final IntList savedList = Resources.savedList;
        Resources.currentId = currentId;
        if (((Integer)Resources.readyMap.get(Resources.currentId)).intValue() == 0L) {
            final int currentSlot2 = Resources.currentSlot;
            // Every member entity of the group is removed inside the ready check, so a second call
            // for the same id removes nothing.
            final ItemList list = (ItemList)Resources.memberMap.get(Resources.currentId);
            list.lock();
            for (int i = 0; i < list.size(); ++i) {
                if (list.contains(i)) {
                    Resources.currentSlot = list.get(i);
                    Actions.removeEntity(world, Resources.currentSlot);
                }
            }
            list.unlock();
            Resources.currentSlot = currentSlot2;
            Resources.readyMap.put(Resources.currentId, new Integer(2880));
            Resources.currentSprite = world.get(Resources.currentId);
            // Event 7 is emitted for the group's own sprite with 50 and false. The group entity
            // itself is not removed here; clearIfBottomRow does that afterwards.
            Events.emit(7, Resources.currentId, Resources.currentSprite.handle, 50, false);
            // phaseMap is read after the teardown. Nothing in between writes it, so the debris set
            // follows the phase the group had on entry.
            if (((Integer)Resources.phaseMap.get(Resources.currentId)).intValue() == 2880L) {
                launchDebris(Resources.currentId);
            }
            else if (((Integer)Resources.phaseMap.get(Resources.currentId)).intValue() == 5760L) {
                launchDebrisAlt(Resources.currentId);
                // Undoes the increment that spawnPiece made when it gave this id phase 5760,
                // so the quota checked in pickKind frees a place.
                Resources.stats[13] -= 2880;
            }
            else {
                launchDebrisLate(Resources.currentId);
            }
        }
        Resources.currentId = currentId2;
        Resources.currentSlot = currentSlot;
        Resources.savedList = savedList;
    }

    private static void clearIfBottomRow(final int currentId) {
        // Finishes a list-18 group at vertical 2880 and removes its entity. Groups at other
        // heights are left alone. explodeGroup runs first because it reads the group's sprite
        // handle and position for its event and its debris, which must still exist at that point.
        GameState world = GameCanvas.instance.world;
        final int currentId2 = Resources.currentId;
        final int currentSlot = Resources.currentSlot;
        final IntList savedList = Resources.savedList;
        Resources.currentId = currentId;
        if (((Integer)Resources.verticalMap.get(Resources.currentId)).intValue() == 2880L) {
            explodeGroup(Resources.currentId);
            Actions.removeEntity(world, Resources.currentId);
        }
        Resources.currentId = currentId2;
        Resources.currentSlot = currentSlot;
        Resources.savedList = savedList;
    }

    private static void stepGroupDown(final int currentId) {
        // Moves one settled group down one height. The group must be above vertical 2880 and at
        // one of the positions 2880..14400. It is appended to the link list of every list-10
        // entry. The group and its members get vertical speed 576000, every list-10 entry gets
        // event 1, and verticalMap drops by 2880, for example from 8640 to 5760.
        GameState world = GameCanvas.instance.world;
        final int currentId2 = Resources.currentId;
        final int currentSlot = Resources.currentSlot;
        final IntList savedList = Resources.savedList;
        Resources.currentId = currentId;
        if (((Integer)Resources.verticalMap.get(Resources.currentId)).intValue() > 2880L && ((Integer)Resources.valueMap.get(Resources.currentId)).intValue() >= 2880L && ((Integer)Resources.valueMap.get(Resources.currentId)).intValue() <= 14400L) {
            // levelMap is set to 691200 just before it is read for event 1, so every list-10 entry
            // receives Units.convert(691200).
            Resources.levelMap.put(Resources.currentId, new Integer(691200));
            final IntList list = GameState.lists[10];
            final int[] counters = GameState.counters;
            final int n = 10;
            ++counters[n];
            for (int index = 0; index < list.size; ++index) {
                if (list.values[index] != -1) {
                    Resources.currentSlot = list.values[index];
                    ItemList clone = (ItemList)Resources.linkMap.get(Resources.currentSlot);
                    if (clone.count > 0) {
                        Resources.linkMap.put(Resources.currentSlot, clone.clone());
                        clone = (ItemList)Resources.linkMap.get(Resources.currentSlot);
                    }
                    clone.add(Resources.currentId);
                }
            }
            final int[] counters2 = GameState.counters;
            final int n2 = 10;
            --counters2[n2];
            if (GameState.counters[10] < 0) {
                GameState.counters[10] = 0;
            }
            // Only the group and its members get the new speed. Children are not walked here,
            // whereas dropGroup and freezeGroup walk them.
            Events.setSpeedY(Resources.currentSprite = world.get(Resources.currentId), 576000);
            final int currentSlot2 = Resources.currentSlot;
            final ItemList list2 = (ItemList)Resources.memberMap.get(Resources.currentId);
            list2.lock();
            for (int i = 0; i < list2.size(); ++i) {
                if (list2.contains(i)) {
                    final int n3 = Resources.currentSlot = list2.get(i);
                    Events.setSpeedY(Resources.currentSprite = world.get(n3), 576000);
                }
            }
            list2.unlock();
            Resources.currentSlot = currentSlot2;
            final IntList list3 = GameState.lists[10];
            final int[] counters3 = GameState.counters;
            final int n4 = 10;
            ++counters3[n4];
            for (int index2 = 0; index2 < list3.size; ++index2) {
                if (list3.values[index2] != -1) {
                    final int n5 = Resources.currentSlot = list3.values[index2];
                    Resources.currentSprite = world.get(n5);
                    Events.emit(1, Resources.currentSlot, Resources.currentSprite.handle, Units.convert((long)((Integer)Resources.levelMap.get(Resources.currentId)).intValue()), true);
                }
            }
            final int[] counters4 = GameState.counters;
            final int n6 = 10;
            --counters4[n6];
            if (GameState.counters[10] < 0) {
                GameState.counters[10] = 0;
            }
            // The height is lowered after the events. A group that reaches 2880 this way is
            // finished only by a later clearBottomRow.
            Resources.verticalMap.put(Resources.currentId, new Integer(((Integer)Resources.verticalMap.get(Resources.currentId)).intValue() - 2880));
        }
        Resources.currentId = currentId2;
        Resources.currentSlot = currentSlot;
        Resources.savedList = savedList;
    }

    private static void raiseTally(final int currentId) {
        // Stacks the settled group on its position. The tally for its valueMap (stats[0] for 2880
        // up to stats[4] for 14400) rises by 2880 and becomes the group's verticalMap. Example: at
        // an empty position 5760, stats[1] is 0, so the first group there gets height 2880 and the
        // second gets 5760. A value outside the five leaves both unchanged.
        final int currentId2 = Resources.currentId;
        final int currentSlot = Resources.currentSlot;
        final IntList savedList = Resources.savedList;
        Resources.currentId = currentId;
        if (((Integer)Resources.valueMap.get(Resources.currentId)).intValue() == 2880L) {
            Resources.stats[0] += 2880;
            Resources.verticalMap.put(Resources.currentId, new Integer(Resources.stats[0]));
        }
        if (((Integer)Resources.valueMap.get(Resources.currentId)).intValue() == 5760L) {
            Resources.stats[1] += 2880;
            Resources.verticalMap.put(Resources.currentId, new Integer(Resources.stats[1]));
        }
        if (((Integer)Resources.valueMap.get(Resources.currentId)).intValue() == 8640L) {
            Resources.stats[2] += 2880;
            Resources.verticalMap.put(Resources.currentId, new Integer(Resources.stats[2]));
        }
        if (((Integer)Resources.valueMap.get(Resources.currentId)).intValue() == 11520L) {
            Resources.stats[3] += 2880;
            Resources.verticalMap.put(Resources.currentId, new Integer(Resources.stats[3]));
        }
        if (((Integer)Resources.valueMap.get(Resources.currentId)).intValue() == 14400L) {
            Resources.stats[4] += 2880;
            Resources.verticalMap.put(Resources.currentId, new Integer(Resources.stats[4]));
        }
        Resources.currentId = currentId2;
        Resources.currentSlot = currentSlot;
        Resources.savedList = savedList;
    }

    private static void collectRuns(final int currentId) {
        final int currentId2 = Resources.currentId;
        final int currentSlot = Resources.currentSlot;
        final IntList savedList = Resources.savedList;
        Resources.currentId = currentId;
        // Empties the four run lists of every list-10 entry, so ids gathered for an earlier settle
        // do not count toward this one.
        final IntList list = GameState.lists[10];
        final int[] counters = GameState.counters;
        final int n = 10;
        ++counters[n];
        for (int index = 0; index < list.size; ++index) {
            if (list.values[index] != -1) {
                Resources.currentSlot = list.values[index];
                ItemList clone = (ItemList)Resources.horizontalMap.get(Resources.currentSlot);
                if (clone.count > 0) {
                    Resources.horizontalMap.put(Resources.currentSlot, clone.clone());
                    clone = (ItemList)Resources.horizontalMap.get(Resources.currentSlot);
                }
                clone.clear();
                ItemList clone2 = (ItemList)Resources.verticalMap.get(Resources.currentSlot);
                if (clone2.count > 0) {
                    Resources.verticalMap.put(Resources.currentSlot, clone2.clone());
                    clone2 = (ItemList)Resources.verticalMap.get(Resources.currentSlot);
                }
                clone2.clear();
                ItemList clone3 = (ItemList)Resources.diagonalMap.get(Resources.currentSlot);
                if (clone3.count > 0) {
                    Resources.diagonalMap.put(Resources.currentSlot, clone3.clone());
                    clone3 = (ItemList)Resources.diagonalMap.get(Resources.currentSlot);
                }
                clone3.clear();
                ItemList clone4 = (ItemList)Resources.durationMap.get(Resources.currentSlot);
                if (clone4.count > 0) {
                    Resources.durationMap.put(Resources.currentSlot, clone4.clone());
                    clone4 = (ItemList)Resources.durationMap.get(Resources.currentSlot);
                }
                clone4.clear();
            }
        }
        final int[] counters2 = GameState.counters;
        final int n2 = 10;
        --counters2[n2];
        if (GameState.counters[10] < 0) {
            GameState.counters[10] = 0;
        }
        // The row goes leftwards from (v, c), the settling group's height and position, and
        // recurses to c - 2880 at the same height while matches continue. Example: a group settles
        // at (2880, 8640), and same-owner groups sit at (2880, 5760) and (2880, 2880). This walk
        // matches 8640, then 5760, then 2880, and stops there because the guard needs a value
        // above 2880. Nothing is found at 11520, so the row list holds three ids, 3 * 2880 = 8640,
        // and the run qualifies.
        final IntList list2 = GameState.lists[18];
        final int[] counters3 = GameState.counters;
        final int n3 = 18;
        ++counters3[n3];
        for (int index2 = 0; index2 < list2.size; ++index2) {
            if (list2.values[index2] != -1) {
                Resources.currentSlot = list2.values[index2];
                refreshMatchingGroupsWide(Resources.currentSlot, 2880L, ((Integer)Resources.verticalMap.get(Resources.currentId)).intValue(), ((Integer)Resources.valueMap.get(Resources.currentId)).intValue());
            }
        }
        final int[] counters4 = GameState.counters;
        final int n4 = 18;
        --counters4[n4];
        if (GameState.counters[18] < 0) {
            GameState.counters[18] = 0;
        }
        // The row continues rightwards from c + 2880. It is skipped at 14400, the last position.
        // Starting one step over keeps the group at c from being added a second time.
        if (((Integer)Resources.valueMap.get(Resources.currentId)).intValue() < 14400L) {
            final IntList list3 = GameState.lists[18];
            final int[] counters5 = GameState.counters;
            final int n5 = 18;
            ++counters5[n5];
            for (int index3 = 0; index3 < list3.size; ++index3) {
                if (list3.values[index3] != -1) {
                    Resources.currentSlot = list3.values[index3];
                    refreshMatchingGroupsWide(Resources.currentSlot, 0L, ((Integer)Resources.verticalMap.get(Resources.currentId)).intValue(), (int)(((Integer)Resources.valueMap.get(Resources.currentId)).intValue() + 2880L));
                }
            }
            final int[] counters6 = GameState.counters;
            final int n6 = 18;
            --counters6[n6];
            if (GameState.counters[18] < 0) {
                GameState.counters[18] = 0;
            }
        }
        // The column starts at (v, c) and recurses to v - 2880. No lower bound is tested; the walk
        // ends when no group sits at the next lower height.
        final IntList list4 = GameState.lists[18];
        final int[] counters7 = GameState.counters;
        final int n7 = 18;
        ++counters7[n7];
        for (int index4 = 0; index4 < list4.size; ++index4) {
            if (list4.values[index4] != -1) {
                Resources.currentSlot = list4.values[index4];
                refreshMatchingGroups(Resources.currentSlot, ((Integer)Resources.verticalMap.get(Resources.currentId)).intValue(), ((Integer)Resources.valueMap.get(Resources.currentId)).intValue());
            }
        }
        final int[] counters8 = GameState.counters;
        final int n8 = 18;
        --counters8[n8];
        if (GameState.counters[18] < 0) {
            GameState.counters[18] = 0;
        }
        // The first diagonal goes towards lower height and lower position: (v, c), then (v - 2880,
        // c - 2880), and onward.
        final IntList list5 = GameState.lists[18];
        final int[] counters9 = GameState.counters;
        final int n9 = 18;
        ++counters9[n9];
        for (int index5 = 0; index5 < list5.size; ++index5) {
            if (list5.values[index5] != -1) {
                Resources.currentSlot = list5.values[index5];
                refreshFinishedGroups(Resources.currentSlot, 2880L, ((Integer)Resources.verticalMap.get(Resources.currentId)).intValue(), ((Integer)Resources.valueMap.get(Resources.currentId)).intValue());
            }
        }
        final int[] counters10 = GameState.counters;
        final int n10 = 18;
        --counters10[n10];
        if (GameState.counters[18] < 0) {
            GameState.counters[18] = 0;
        }
        // The first diagonal continues towards higher height and higher position, starting at (v +
        // 2880, c + 2880).
        if (((Integer)Resources.valueMap.get(Resources.currentId)).intValue() < 14400L) {
            final IntList list6 = GameState.lists[18];
            final int[] counters11 = GameState.counters;
            final int n11 = 18;
            ++counters11[n11];
            for (int index6 = 0; index6 < list6.size; ++index6) {
                if (list6.values[index6] != -1) {
                    Resources.currentSlot = list6.values[index6];
                    refreshFinishedGroups(Resources.currentSlot, 0L, (int)(((Integer)Resources.verticalMap.get(Resources.currentId)).intValue() + 2880L), (int)(((Integer)Resources.valueMap.get(Resources.currentId)).intValue() + 2880L));
                }
            }
            final int[] counters12 = GameState.counters;
            final int n12 = 18;
            --counters12[n12];
            if (GameState.counters[18] < 0) {
                GameState.counters[18] = 0;
            }
        }
        // The second diagonal goes towards higher height and lower position: (v, c), then (v +
        // 2880, c - 2880).
        final IntList list7 = GameState.lists[18];
        final int[] counters13 = GameState.counters;
        final int n13 = 18;
        ++counters13[n13];
        for (int index7 = 0; index7 < list7.size; ++index7) {
            if (list7.values[index7] != -1) {
                Resources.currentSlot = list7.values[index7];
                refreshPendingGroups(Resources.currentSlot, 2880L, ((Integer)Resources.verticalMap.get(Resources.currentId)).intValue(), ((Integer)Resources.valueMap.get(Resources.currentId)).intValue());
            }
        }
        final int[] counters14 = GameState.counters;
        final int n14 = 18;
        --counters14[n14];
        if (GameState.counters[18] < 0) {
            GameState.counters[18] = 0;
        }
        // The second diagonal continues towards lower height and higher position, starting at (v -
        // 2880, c + 2880).
        if (((Integer)Resources.valueMap.get(Resources.currentId)).intValue() < 14400L) {
            final IntList list8 = GameState.lists[18];
            final int[] counters15 = GameState.counters;
            final int n15 = 18;
            ++counters15[n15];
            for (int index8 = 0; index8 < list8.size; ++index8) {
                if (list8.values[index8] != -1) {
                    Resources.currentSlot = list8.values[index8];
                    refreshPendingGroups(Resources.currentSlot, 0L, (int)(((Integer)Resources.verticalMap.get(Resources.currentId)).intValue() - 2880L), (int)(((Integer)Resources.valueMap.get(Resources.currentId)).intValue() + 2880L));
                }
            }
            final int[] counters16 = GameState.counters;
            final int n16 = 18;
            --counters16[n16];
            if (GameState.counters[18] < 0) {
                GameState.counters[18] = 0;
            }
        }
        Resources.currentId = currentId2;
        Resources.currentSlot = currentSlot;
        Resources.savedList = savedList;
    }

    /**
     * Finishes one item that belongs to a qualifying run. explodeGroup has to run before
     * phaseMap is forced to 8640, because it chooses which set of weekly blocks to build from the
     * phase the item had before this call. Effect 4 fires only when the phase actually changes. A
     * second call for the same id is therefore a no-op: readyMap is no longer 0, so
     * explodeGroup does nothing, and the phase is already 8640, so no effect fires.
     */
    private static void finishRunItem(final int currentId) {
        final int currentId2 = Resources.currentId;
        final int currentSlot = Resources.currentSlot;
        final IntList savedList = Resources.savedList;
        Resources.currentId = currentId;
        explodeGroup(currentId);
        final int currentId3 = Resources.currentId;
        final int previous = (Integer)Resources.phaseMap.get(Resources.currentId);
        Resources.phaseMap.put(Resources.currentId, new Integer(8640));
        if (previous != 8640) {
            GameCanvas.instance.applyItemEffect(4, currentId3);
        }
        Resources.currentId = currentId2;
        Resources.currentSlot = currentSlot;
        Resources.savedList = savedList;
    }

    private static void placeColumnMarker(final int id) {
        // For a list-19 marker, copies the tally of its position into linkMap and places the
        // marker at y = 1152000 - 138240 * tally / 2880. Tally 0 gives 1152000, 2880 gives
        // 1013760, and 5760 gives 875520. A marker whose valueMap is not one of the five keeps its
        // old linkMap and is placed from that. checkRoomLeft and checkRoomRight read this y
        // through recordMatchingY.
        GameState world = GameCanvas.instance.world;
        final int currentId = Resources.currentId;
        final int currentSlot = Resources.currentSlot;
        final IntList savedList = Resources.savedList;
        Resources.currentId = id;
        if (((Integer)Resources.valueMap.get(Resources.currentId)).intValue() == 2880L) {
            Resources.linkMap.put(Resources.currentId, new Integer(Resources.stats[0]));
        }
        else if (((Integer)Resources.valueMap.get(Resources.currentId)).intValue() == 5760L) {
            Resources.linkMap.put(Resources.currentId, new Integer(Resources.stats[1]));
        }
        else if (((Integer)Resources.valueMap.get(Resources.currentId)).intValue() == 8640L) {
            Resources.linkMap.put(Resources.currentId, new Integer(Resources.stats[2]));
        }
        else if (((Integer)Resources.valueMap.get(Resources.currentId)).intValue() == 11520L) {
            Resources.linkMap.put(Resources.currentId, new Integer(Resources.stats[3]));
        }
        else if (((Integer)Resources.valueMap.get(Resources.currentId)).intValue() == 14400L) {
            Resources.linkMap.put(Resources.currentId, new Integer(Resources.stats[4]));
        }
        Events.placeY(Resources.currentSprite = world.get(Resources.currentId), (int)(1152000L - 138240L * ((Integer)Resources.linkMap.get(Resources.currentId)).intValue() / 2880L));
        Resources.currentId = currentId;
        Resources.currentSlot = currentSlot;
        Resources.savedList = savedList;
    }

    private static void placeByDirection(final int currentId) {
        // Places the sprite by the direction value stored in memberMap. -2880 puts it just left of
        // x 0 (x = -spanX) at y 138240. 2880 puts it at x 691200 and y 138240. 5760 puts it at x 0
        // and y 1152000. Any other value leaves it where it is.
        GameState world = GameCanvas.instance.world;
        final int currentId2 = Resources.currentId;
        final int currentSlot = Resources.currentSlot;
        final IntList savedList = Resources.savedList;
        Resources.currentId = currentId;
        if (((Integer)Resources.memberMap.get(Resources.currentId)).intValue() == -2880L) {
            Events.emit(Resources.currentSprite = world.get(Resources.currentId), (int)(0L - Layout.spanX(world, Resources.currentId)), 138240);
        }
        if (((Integer)Resources.memberMap.get(Resources.currentId)).intValue() == 2880L) {
            Events.emit(Resources.currentSprite = world.get(Resources.currentId), 691200, 138240);
        }
        if (((Integer)Resources.memberMap.get(Resources.currentId)).intValue() == 5760L) {
            Events.emit(Resources.currentSprite = world.get(Resources.currentId), 0, 1152000);
        }
        Resources.currentId = currentId2;
        Resources.currentSlot = currentSlot;
        Resources.savedList = savedList;
    }

    /**
     * Starts one entry. pickKind must run first, because the timeMap and
     * phaseMap values read below are set by it. stats[8] carries the time value across the nested
     * spawns, where currentId no longer points at the original id.
     */
    public static final void spawnPiece(final int currentId) {
        GameState world = GameCanvas.instance.world;
        final int currentId2 = Resources.currentId;
        final int currentSlot = Resources.currentSlot;
        final IntList savedList = Resources.savedList;
        Resources.currentId = currentId;
        pickKind(currentId);
        Resources.stats[8] = (Integer)Resources.timeMap.get(Resources.currentId);
        if (((Integer)Resources.timeMap.get(Resources.currentId)).intValue() == 5760L) {
            Resources.stats[13] += 2880;
        }
        // The main record, built from seasonData[20] with images[1], takes animation 7 and its
        // triggers. It starts centred on x 345600 with its bottom edge at y 0, since y = -spanY.
        final int spawn = world.addRecord(Record.create(Resources.seasonData[20], 17, 5, 48, 48, Layout.defaultX(), Layout.defaultY(), Integer.MAX_VALUE, Resources.images[1], false));
        final int currentId3 = Resources.currentId;
        final int sourceId = Resources.sourceId;
        final int currentSlot2 = Resources.currentSlot;
        Resources.sourceId = Resources.currentId;
        Resources.currentId = spawn;
        Resources.currentSlot = spawn;
        world.view(Resources.currentSlot).setAnimation(Resources.animations[7]);
        SceneLoader.applyTriggers(spawn);
        Events.emit(Resources.currentSprite = world.get(Resources.currentId), (int)(345600L - 2880L * Layout.spanX(world, Resources.currentId) / 5760L), (int)(0L - Layout.spanY(world, Resources.currentId)));
        // 8640 is the middle of the five positions 2880..14400, so each new entry starts at the
        // centre position.
        Resources.valueMap.put(Resources.currentId, new Integer(8640));
        // The sensor is attached to the new record, not to the caller's id, because currentId now
        // points at the record.
        attachSensor(Resources.currentId);
        // sourceId here is the id this method was called with, and its phase was set by
        // pickKind a few steps earlier.
        applyPhaseTag(Resources.currentId, ((Integer)Resources.phaseMap.get(Resources.sourceId)).intValue());
        final int spawn2 = world.addRecord(Record.create(Resources.seasonData[21], 22, 6, 50, 50, Layout.defaultX(), Layout.defaultY(), Integer.MAX_VALUE, null, false));
        final int currentId4 = Resources.currentId;
        final int sourceId2 = Resources.sourceId;
        final int currentSlot3 = Resources.currentSlot;
        Resources.sourceId = Resources.currentId;
        Resources.currentId = spawn2;
        Resources.currentSlot = spawn2;
        // Centres the second record on the first: x = srcX + srcSpan/2 - ownSpan/2. For example,
        // 300000 + 69120 - 72000 = 297120 for spans 138240 and 144000. y is centred the same way.
        Events.emit(Resources.currentSprite = world.get(Resources.currentId), (int)(Layout.spriteX(world, Resources.sourceId) + 2880L * Layout.spanX(world, Resources.sourceId) / 5760L - 2880L * Layout.spanX(world, Resources.currentId) / 5760L), (int)(Layout.spriteY(world, Resources.sourceId) + 2880L * Layout.spanY(world, Resources.sourceId) / 5760L - 2880L * Layout.spanY(world, Resources.currentId) / 5760L));
        final int currentId5 = Resources.currentId;
        // Effect 2 fires only when the stored value changes. A record whose valueMap already
        // equals stats[8] gets none.
        final int previous = (Integer)Resources.valueMap.get(Resources.currentId);
        final int value = Resources.stats[8];
        Resources.valueMap.put(Resources.currentId, new Integer(value));
        if (previous != value) {
            GameCanvas.instance.applyItemEffect(2, currentId5);
        }
        // Makes the new record a member of the first spawn, so group operations on that spawn
        // (shift, speed, settle, stop) also reach it.
        ItemList clone = (ItemList)Resources.memberMap.get(Resources.sourceId);
        if (clone.count > 0) {
            Resources.memberMap.put(Resources.sourceId, clone.clone());
            clone = (ItemList)Resources.memberMap.get(Resources.sourceId);
        }
        clone.add(Resources.currentId);
        Resources.currentSprite = world.get(Resources.currentId);
        // Depth 2880000, the first record's vertical speed, and layer 28800 are applied to the
        // second record's sprite.
        SceneBuilder.setDepth(world, Resources.currentSprite, 2880000);
        Events.setSpeedY(Resources.currentSprite, Layout.speedY(world, Resources.sourceId));
        Events.setLayer(Resources.currentSprite, 28800);
        // Unwinds the two spawn frames in reverse order, and then the method frame.
        Resources.currentId = currentId4;
        Resources.sourceId = sourceId2;
        Resources.currentSlot = currentSlot3;
        Resources.currentId = currentId3;
        Resources.sourceId = sourceId;
        Resources.currentSlot = currentSlot2;
        Resources.currentId = currentId2;
        Resources.currentSlot = currentSlot;
        Resources.savedList = savedList;
    }

    public static final void tagByPress(final int id, final long n) {
        // n == 2880 gives tag 32. Any other n, including 0, gives tag 31.
        GameState world = GameCanvas.instance.world;
        final int currentId = Resources.currentId;
        final int currentSlot = Resources.currentSlot;
        final IntList savedList = Resources.savedList;
        Resources.currentId = id;
        if (n == 2880L) {
            Resources.currentSprite = world.get(Resources.currentId);
            Events.tag(world, Resources.currentSprite, 32);
        }
        else {
            Resources.currentSprite = world.get(Resources.currentId);
            Events.tag(world, Resources.currentSprite, 31);
        }
        Resources.currentId = currentId;
        Resources.currentSlot = currentSlot;
        Resources.savedList = savedList;
    }

    private static void refreshMatchingGroups(final int id, final long n, final long n2) {
        // This is the column step of collectRuns. A list-18 group matches when its verticalMap is
        // n, its valueMap is n2, and its owner value equals stats[11]. A match is appended to the
        // verticalMap run list of every list-10 entry, and then list 18 is walked again one height
        // lower, with n - 2880 and the same n2. Any failed test ends that branch.
        final int currentId = Resources.currentId;
        final int currentSlot = Resources.currentSlot;
        final IntList savedList = Resources.savedList;
        Resources.currentId = id;

        final int phaseVal = (Integer)Resources.verticalMap.get(Resources.currentId);
        if (phaseVal == n) {
            final int valVal = (Integer)Resources.valueMap.get(Resources.currentId);
            if (valVal == n2) {
                // The owner value is 0 for a group whose memberMap has no owner (-1), and
                // otherwise the owner's valueMap. settleGroup computes stats[11] the same way.
                final long n3 = (((ItemList)Resources.memberMap.get(Resources.currentId)).owner() == -1) ? 0L : ((Integer)Resources.valueMap.get(((ItemList)Resources.memberMap.get(Resources.currentId)).owner())).intValue();
                if (n3 == Resources.stats[11]) {
                    final IntList list = GameState.lists[10];
                    final int[] counters = GameState.counters;
                    final int n4 = 10;
                    ++counters[n4];
                    for (int index = 0; index < list.size; ++index) {
                        if (list.values[index] != -1) {
                            Resources.currentSlot = list.values[index];
                            ItemList clone = (ItemList)Resources.verticalMap.get(Resources.currentSlot);
                            if (clone.count > 0) {
                                Resources.verticalMap.put(Resources.currentSlot, clone.clone());
                                clone = (ItemList)Resources.verticalMap.get(Resources.currentSlot);
                            }
                            clone.add(Resources.currentId);
                        }
                    }
                    final int[] counters2 = GameState.counters;
                    final int n5 = 10;
                    --counters2[n5];
                    if (GameState.counters[10] < 0) {
                        GameState.counters[10] = 0;
                    }
                    final IntList list2 = GameState.lists[18];
                    final int[] counters3 = GameState.counters;
                    final int n6 = 18;
                    ++counters3[n6];
                    for (int index2 = 0; index2 < list2.size; ++index2) {
                        if (list2.values[index2] != -1) {
                            Resources.currentSlot = list2.values[index2];
                            // Each matched height adds one level of recursion, and each level
                            // walks the whole of list 18 again.
                            refreshMatchingGroups(Resources.currentSlot, (int)(n - 2880L), (int)n2);
                        }
                    }
                    final int[] counters4 = GameState.counters;
                    final int n7 = 18;
                    --counters4[n7];
                    if (GameState.counters[18] < 0) {
                        GameState.counters[18] = 0;
                    }
                }
            }
        }
        Resources.currentId = currentId;
        Resources.currentSlot = currentSlot;
        Resources.savedList = savedList;
    }

    private static void refreshMatchingGroupsWide(final int id, final long n, final long n2, final long n3) {
        // This is the row step of collectRuns, appending to horizontalMap. n selects the
        // direction: 2880 continues to n3 - 2880 while the matched group is above 2880, and 0
        // continues to n3 + 2880 while it is below 14400. The height n2 stays fixed. Any other n
        // stops after the first match.
        final int currentId = Resources.currentId;
        final int currentSlot = Resources.currentSlot;
        final IntList savedList = Resources.savedList;
        Resources.currentId = id;

        final int phaseVal = (Integer)Resources.verticalMap.get(Resources.currentId);
        if (phaseVal == n2) {
            final int valVal = (Integer)Resources.valueMap.get(Resources.currentId);
            if (valVal == n3) {
                final long n4 = (((ItemList)Resources.memberMap.get(Resources.currentId)).owner() == -1) ? 0L : ((Integer)Resources.valueMap.get(((ItemList)Resources.memberMap.get(Resources.currentId)).owner())).intValue();
                if (n4 == Resources.stats[11]) {
                    final IntList list = GameState.lists[10];
                    final int[] counters = GameState.counters;
                    final int n5 = 10;
                    ++counters[n5];
                    for (int index = 0; index < list.size; ++index) {
                        if (list.values[index] != -1) {
                            Resources.currentSlot = list.values[index];
                            ItemList clone = (ItemList)Resources.horizontalMap.get(Resources.currentSlot);
                            if (clone.count > 0) {
                                Resources.horizontalMap.put(Resources.currentSlot, clone.clone());
                                clone = (ItemList)Resources.horizontalMap.get(Resources.currentSlot);
                            }
                            clone.add(Resources.currentId);
                        }
                    }
                    final int[] counters2 = GameState.counters;
                    final int n6 = 10;
                    --counters2[n6];
                    if (GameState.counters[10] < 0) {
                        GameState.counters[10] = 0;
                    }
                    // The bound is tested on the matched group's own value, so a match at 2880
                    // ends the leftward walk and a match at 14400 ends the rightward one.
                    if (n == 2880L && ((Integer)Resources.valueMap.get(Resources.currentId)).intValue() > 2880L) {
                        final IntList list2 = GameState.lists[18];
                        final int[] counters3 = GameState.counters;
                        final int n7 = 18;
                        ++counters3[n7];
                        for (int index2 = 0; index2 < list2.size; ++index2) {
                            if (list2.values[index2] != -1) {
                                Resources.currentSlot = list2.values[index2];
                                refreshMatchingGroupsWide(Resources.currentSlot, 2880L, (int)n2, (int)(n3 - 2880L));
                            }
                        }
                        final int[] counters4 = GameState.counters;
                        final int n8 = 18;
                        --counters4[n8];
                        if (GameState.counters[18] < 0) {
                            GameState.counters[18] = 0;
                        }
                    }
                    else if (n == 0L && ((Integer)Resources.valueMap.get(Resources.currentId)).intValue() < 14400L) {
                        final IntList list3 = GameState.lists[18];
                        final int[] counters5 = GameState.counters;
                        final int n9 = 18;
                        ++counters5[n9];
                        for (int index3 = 0; index3 < list3.size; ++index3) {
                            if (list3.values[index3] != -1) {
                                Resources.currentSlot = list3.values[index3];
                                refreshMatchingGroupsWide(Resources.currentSlot, 0L, (int)n2, (int)(2880L + n3));
                            }
                        }
                        final int[] counters6 = GameState.counters;
                        final int n10 = 18;
                        --counters6[n10];
                        if (GameState.counters[18] < 0) {
                            GameState.counters[18] = 0;
                        }
                    }
                }
            }
        }
        Resources.currentId = currentId;
        Resources.currentSlot = currentSlot;
        Resources.savedList = savedList;
    }

    /**
     * Math.abs folds the directions -2880 and 2880 into the same setSpeedX branch, so only other
     * directions, such as 5760, go to setSpeedY. The value is applied as stored.
     */
    private static void applySpeed(final int id) {
        GameState world = GameCanvas.instance.world;
        final int currentId = Resources.currentId;
        final int currentSlot = Resources.currentSlot;
        final IntList savedList = Resources.savedList;
        Resources.currentId = id;
        if (Math.abs((long)((Integer)Resources.memberMap.get(Resources.currentId)).intValue()) == 2880L) {
            Events.setSpeedX(Resources.currentSprite = world.get(Resources.currentId), ((Integer)Resources.valueMap.get(Resources.currentId)).intValue());
        }
        else {
            Events.setSpeedY(Resources.currentSprite = world.get(Resources.currentId), ((Integer)Resources.valueMap.get(Resources.currentId)).intValue());
        }
        Resources.currentId = currentId;
        Resources.currentSlot = currentSlot;
        Resources.savedList = savedList;
    }

    /**
     * Same split as applySpeed, but it applies the negated value.
     */
    private static void applyReversedSpeed(final int currentId) {
        GameState world = GameCanvas.instance.world;
        final int currentId2 = Resources.currentId;
        final int currentSlot = Resources.currentSlot;
        final IntList savedList = Resources.savedList;
        Resources.currentId = currentId;
        if (Math.abs((long)((Integer)Resources.memberMap.get(Resources.currentId)).intValue()) == 2880L) {
            Events.setSpeedX(Resources.currentSprite = world.get(Resources.currentId), -((Integer)Resources.valueMap.get(Resources.currentId)).intValue());
        }
        else {
            Events.setSpeedY(Resources.currentSprite = world.get(Resources.currentId), -((Integer)Resources.valueMap.get(Resources.currentId)).intValue());
        }
        Resources.currentId = currentId2;
        Resources.currentSlot = currentSlot;
        Resources.savedList = savedList;
    }

    private static void queueSignalFive(final int currentId) {
        // Emits event 5 with 26, 0 and false. The id only sets currentId for the call and does not
        // reach the event.
        final int currentId2 = Resources.currentId;
        final int currentSlot = Resources.currentSlot;
        final IntList savedList = Resources.savedList;
        Resources.currentId = currentId;
        Events.emit(5, 26, 0, false);
        Resources.currentId = currentId2;
        Resources.currentSlot = currentSlot;
        Resources.savedList = savedList;
    }

    private static void queueSignalFour(final int currentId) {
        // Emits event 4 with 26, 0 and false. The id does not reach the event.
        final int currentId2 = Resources.currentId;
        final int currentSlot = Resources.currentSlot;
        final IntList savedList = Resources.savedList;
        Resources.currentId = currentId;
        Events.emit(4, 26, 0, false);
        Resources.currentId = currentId2;
        Resources.currentSlot = currentSlot;
        Resources.savedList = savedList;
    }

    private static void queueSignalTwo(final int n) {
        // Emits event 2 with 26, 0 and false. The id does not reach the event.
        final int currentId = Resources.currentId;
        final int currentSlot = Resources.currentSlot;
        final IntList savedList = Resources.savedList;
        Resources.currentId = n;
        Events.emit(2, 26, 0, false);
        Resources.currentId = currentId;
        Resources.currentSlot = currentSlot;
        Resources.savedList = savedList;
    }

    private static void buildConfirmRows(final int currentId) {
        // Builds the confirmation layout under dialog currentId. Object 33 is centred horizontally
        // on the dialog, 57600 below its y. The dialog gets tag 33 and labels from Texts entries
        // 11 and 12, followed by two rows. The dialog's linkMap is the row counter. It starts at
        // 5760, so the rows take the third and fourth row slots of the layout that openOptionMenu
        // fills from 0.
        GameState world = GameCanvas.instance.world;
        final int currentId2 = Resources.currentId;
        final int currentSlot = Resources.currentSlot;
        final IntList savedList = Resources.savedList;
        Resources.currentId = currentId;
        final int object = SceneLoader.createObject(33, Layout.defaultX(), Layout.defaultY(), Integer.MAX_VALUE, false, true);
        final int currentId3 = Resources.currentId;
        final int sourceId = Resources.sourceId;
        Resources.sourceId = Resources.currentId;
        Resources.currentId = object;
        Events.emit(Resources.currentSprite = world.get(Resources.currentId), (int)(Layout.spriteX(world, Resources.sourceId) + 2880L * Layout.spanX(world, Resources.sourceId) / 5760L - 2880L * Layout.spanX(world, Resources.currentId) / 5760L), (int)(Layout.spriteY(world, Resources.sourceId) + 57600L));
        Resources.currentId = currentId3;
        Resources.sourceId = sourceId;
        Resources.currentSprite = world.get(Resources.currentId);
        Events.tag(world, Resources.currentSprite, 33);
        world.view(Resources.currentId).setLabel(0, Texts.entries[11]);
        world.view(Resources.currentId).setLabel(1, Texts.entries[12]);
        Resources.linkMap.put(Resources.currentId, new Integer(5760));
        for (int i = 0; i < 2; ++i) {
            final int sprite = SceneLoader.createSprite(31, Layout.defaultX(), Layout.defaultY(), Integer.MAX_VALUE, false, 31, true);
            final int currentId4 = Resources.currentId;
            final int sourceId2 = Resources.sourceId;
            Resources.sourceId = Resources.currentId;
            Resources.currentId = sprite;
            // Row y = dialog y + 66240 + link * (rowSpanY + 28800) / 2880, so each 2880 of link
            // moves down one row height plus 28800. With a row span of 57600, link 5760 gives
            // dialog y + 66240 + 172800.
            Events.emit(Resources.currentSprite = world.get(Resources.currentId), (int)(Layout.spriteX(world, Resources.sourceId) + 2880L * Layout.spanX(world, Resources.sourceId) / 5760L - 2880L * Layout.spanX(world, Resources.currentId) / 5760L), (int)(Layout.spriteY(world, Resources.sourceId) + 66240L + ((Integer)Resources.linkMap.get(Resources.sourceId)).intValue() * (Layout.spanY(world, Resources.currentId) + 28800L) / 2880L));
            // link + 8640 gives 14400 and then 17280. dispatchByValue maps these two values to the
            // short alarm and to rebuilding the option menu.
            setUpDialogRow(Resources.currentId, (int)(((Integer)Resources.linkMap.get(Resources.sourceId)).intValue() + 8640L));
            Resources.currentId = currentId4;
            Resources.sourceId = sourceId2;
            // The counter is raised on the dialog after the row frame is restored, because
            // currentId is the dialog again only at that point.
            Resources.linkMap.put(Resources.currentId, new Integer(((Integer)Resources.linkMap.get(Resources.currentId)).intValue() + 2880));
        }
        Resources.currentId = currentId2;
        Resources.currentSlot = currentSlot;
        Resources.savedList = savedList;
    }

    private static void queueShortAlarm(final int id) {
        // Emits event 10 for id's sprite handle with 600 and false. dispatchByValue sends it to
        // every list-30 entry for row value 14400.
        GameState world = GameCanvas.instance.world;
        final int currentId = Resources.currentId;
        final int currentSlot = Resources.currentSlot;
        final IntList savedList = Resources.savedList;
        Resources.currentId = id;
        Resources.currentSprite = world.get(Resources.currentId);
        Events.emit(10, Resources.currentId, Resources.currentSprite.handle, 600, false);
        Resources.currentId = currentId;
        Resources.currentSlot = currentSlot;
        Resources.savedList = savedList;
    }

    private static void removePauseDialog(final int currentId) {
        // Removes every live list-30 entity from the world.
        GameState world = GameCanvas.instance.world;
        final int currentId2 = Resources.currentId;
        final int currentSlot = Resources.currentSlot;
        final IntList savedList = Resources.savedList;
        Resources.currentId = currentId;
        final IntList list = GameState.lists[30];
        final int[] counters = GameState.counters;
        final int n = 30;
        ++counters[n];
        for (int index = 0; index < list.size; ++index) {
            if (list.values[index] != -1) {
                final int n2 = Resources.currentSlot = list.values[index];
                Actions.removeEntity(world, n2);
            }
        }
        final int[] counters2 = GameState.counters;
        final int n3 = 30;
        --counters2[n3];
        if (GameState.counters[30] < 0) {
            GameState.counters[30] = 0;
        }
        Resources.currentId = currentId2;
        Resources.currentSlot = currentSlot;
        Resources.savedList = savedList;
    }

    private static void removePagePictures(final int currentId) {
        // Removes every live list-34 entity. showPage calls it before building the picture for a
        // new step.
        GameState world = GameCanvas.instance.world;
        final int currentId2 = Resources.currentId;
        final int currentSlot = Resources.currentSlot;
        final IntList savedList = Resources.savedList;
        Resources.currentId = currentId;
        final IntList list = GameState.lists[34];
        final int[] counters = GameState.counters;
        final int n = 34;
        ++counters[n];
        for (int index = 0; index < list.size; ++index) {
            if (list.values[index] != -1) {
                final int n2 = Resources.currentSlot = list.values[index];
                Actions.removeEntity(world, n2);
            }
        }
        final int[] counters2 = GameState.counters;
        final int n3 = 34;
        --counters2[n3];
        if (GameState.counters[34] < 0) {
            GameState.counters[34] = 0;
        }
        Resources.currentId = currentId2;
        Resources.currentSlot = currentSlot;
        Resources.savedList = savedList;
    }

    private static void assignStatusPair(final int currentId) {
        // Sets labels 0 and 1 of the entry's view to Texts entries 51 and 52. showPage applies
        // this to every list-40 entry on the last step, 23040.
        GameState world = GameCanvas.instance.world;
        final int currentId2 = Resources.currentId;
        final int currentSlot = Resources.currentSlot;
        final IntList savedList = Resources.savedList;
        Resources.currentId = currentId;
        if (2880L == 2880L) {
            world.view(Resources.currentId).setLabel(0, Texts.entries[51]);
            world.view(Resources.currentId).setLabel(1, Texts.entries[52]);
        }
        else {
            world.view(Resources.currentId).setLabel(0, Texts.entries[49]);
            world.view(Resources.currentId).setLabel(1, Texts.entries[50]);
        }
        Resources.currentId = currentId2;
        Resources.currentSlot = currentSlot;
        Resources.savedList = savedList;
    }

    /**
     * Builds the loading bar around id n. The first sprite is placed at n's x and centred
     * vertically on n. n's valueMap is set to that sprite's width minus 2880, so the eight records
     * below start 2880 to the left of its right edge. The second sprite is aligned to n's right
     * edge: x = nX + nSpan - ownSpan.
     */
    private static void buildLoadingSegments(final int n) {
        GameState world = GameCanvas.instance.world;
        final int currentId = Resources.currentId;
        final int currentSlot = Resources.currentSlot;
        final IntList savedList = Resources.savedList;
        Resources.currentId = n;
        final int sprite = SceneLoader.createSprite(64, Layout.defaultX(), Layout.defaultY(), Integer.MAX_VALUE, false, 39, true);
        final int currentId2 = Resources.currentId;
        final int sourceId = Resources.sourceId;
        Resources.sourceId = Resources.currentId;
        Resources.currentId = sprite;
        Events.emit(Resources.currentSprite = world.get(Resources.currentId), Layout.spriteX(world, Resources.sourceId), (int)(Layout.spriteY(world, Resources.sourceId) + 2880L * Layout.spanY(world, Resources.sourceId) / 5760L - 2880L * Layout.spanY(world, Resources.currentId) / 5760L));
        Resources.valueMap.put(Resources.sourceId, new Integer((int)(Layout.spanX(world, Resources.currentId) - 2880L)));
        // 28800 is the first sprite's reveal threshold, the lowest of the values given to the
        // pieces built here.
        Resources.valueMap.put(Resources.currentId, new Integer(28800));
        Resources.currentId = currentId2;
        Resources.sourceId = sourceId;
        final int sprite2 = SceneLoader.createSprite(64, Layout.defaultX(), Layout.defaultY(), Integer.MAX_VALUE, false, 39, true);
        final int currentId3 = Resources.currentId;
        final int sourceId2 = Resources.sourceId;
        Resources.sourceId = Resources.currentId;
        Resources.currentId = sprite2;
        // Tagged 40 and given value 288000, the one threshold at which revealUpTo also requests a
        // screen change.
        Events.emit(Resources.currentSprite = world.get(Resources.currentId), (int)((long)Layout.spriteX(world, Resources.sourceId) + Layout.spanX(world, Resources.sourceId) - Layout.spanX(world, Resources.currentId)), (int)(Layout.spriteY(world, Resources.sourceId) + 2880L * Layout.spanY(world, Resources.sourceId) / 5760L - 2880L * Layout.spanY(world, Resources.currentId) / 5760L));
        Events.tag(world, Resources.currentSprite, 40);
        Resources.valueMap.put(Resources.currentId, new Integer(288000));
        Resources.currentId = currentId3;
        Resources.sourceId = sourceId2;
        // n's linkMap counts segments in steps of 2880, from 0 on the first pass to 20160 on the
        // eighth.
        Resources.linkMap.put(Resources.currentId, new Integer(0));
        for (int i = 0; i < 8; ++i) {
            final int spawn = world.addRecord(Record.create(Resources.seasonData[1], 65, 4, 21, 12, Layout.defaultX(), Layout.defaultY(), Integer.MAX_VALUE, null, false));
            final int currentId4 = Resources.currentId;
            final int sourceId3 = Resources.sourceId;
            final int currentSlot2 = Resources.currentSlot;
            Resources.sourceId = Resources.currentId;
            Resources.currentId = spawn;
            Resources.currentSlot = spawn;
            // x = nX + valueMap(n) + segSpan * link / 2880, so segment i sits i segment widths to
            // the right of nX + valueMap(n). y centres it vertically on n.
            Events.emit(Resources.currentSprite = world.get(Resources.currentId), (int)((long)Layout.spriteX(world, Resources.sourceId) + ((Integer)Resources.valueMap.get(Resources.sourceId)).intValue() + (long)Layout.spanX(world, Resources.currentId) * ((Integer)Resources.linkMap.get(Resources.sourceId)).intValue() / 2880L), (int)(Layout.spriteY(world, Resources.sourceId) + 2880L * Layout.spanY(world, Resources.sourceId) / 5760L - 2880L * Layout.spanY(world, Resources.currentId) / 5760L));
            // The value is (link + 5760) * 10. Segment 0 gets 57600 and segment 7, at link 20160,
            // gets 259200, so revealUpTo uncovers one more segment for each 28800 its threshold
            // rises.
            Resources.valueMap.put(Resources.currentId, new Integer((int)((((Integer)Resources.linkMap.get(Resources.sourceId)).intValue() + 5760L) * 28800L / 2880L)));
            Resources.currentId = currentId4;
            Resources.sourceId = sourceId3;
            Resources.currentSlot = currentSlot2;
            Resources.linkMap.put(Resources.currentId, new Integer(((Integer)Resources.linkMap.get(Resources.currentId)).intValue() + 2880));
        }
        // Hides every live list-59 entry. revealUpTo shows them again by threshold.
        final IntList list = GameState.lists[59];
        final int[] counters = GameState.counters;
        final int n2 = 59;
        ++counters[n2];
        for (int index = 0; index < list.size; ++index) {
            if (list.values[index] != -1) {
                final int n3 = Resources.currentSlot = list.values[index];
                Events.setVisible(Resources.currentSprite = world.get(n3), false);
            }
        }
        final int[] counters2 = GameState.counters;
        final int n4 = 59;
        --counters2[n4];
        if (GameState.counters[59] < 0) {
            GameState.counters[59] = 0;
        }
        Resources.currentId = currentId;
        Resources.currentSlot = currentSlot;
        Resources.savedList = savedList;
    }

    /**
     * Builds five objects for values 2880..14400. Their x positions step by 138240 from 0 to
     * 552960, and each y uses the same tally formula as placeColumnMarker with stats[0]..stats[4].
     * Each object's valueMap is what placeColumnMarker and recordMatchingY match against.
     */
    public static final void buildColumnMarkers(final int currentId) {
        GameState world = GameCanvas.instance.world;
        final int currentId2 = Resources.currentId;
        final int currentSlot = Resources.currentSlot;
        final IntList savedList = Resources.savedList;
        Resources.currentId = currentId;
        final int object = SceneLoader.createObject(19, Layout.defaultX(), Layout.defaultY(), Integer.MAX_VALUE, false, true);
        final int currentId3 = Resources.currentId;
        final int sourceId = Resources.sourceId;
        Resources.sourceId = Resources.currentId;
        Resources.currentId = object;
        SceneLoader.applyTriggers(object);
        Events.emit(Resources.currentSprite = world.get(Resources.currentId), 0, (int)(1152000L - 138240L * Resources.stats[0] / 2880L));
        Resources.valueMap.put(Resources.currentId, new Integer(2880));
        Resources.currentId = currentId3;
        Resources.sourceId = sourceId;
        final int object2 = SceneLoader.createObject(19, Layout.defaultX(), Layout.defaultY(), Integer.MAX_VALUE, false, true);
        final int currentId4 = Resources.currentId;
        final int sourceId2 = Resources.sourceId;
        Resources.sourceId = Resources.currentId;
        Resources.currentId = object2;
        SceneLoader.applyTriggers(object2);
        Events.emit(Resources.currentSprite = world.get(Resources.currentId), 138240, (int)(1152000L - 138240L * Resources.stats[1] / 2880L));
        Resources.valueMap.put(Resources.currentId, new Integer(5760));
        Resources.currentId = currentId4;
        Resources.sourceId = sourceId2;
        final int object3 = SceneLoader.createObject(19, Layout.defaultX(), Layout.defaultY(), Integer.MAX_VALUE, false, true);
        final int currentId5 = Resources.currentId;
        final int sourceId3 = Resources.sourceId;
        Resources.sourceId = Resources.currentId;
        Resources.currentId = object3;
        SceneLoader.applyTriggers(object3);
        Events.emit(Resources.currentSprite = world.get(Resources.currentId), 276480, (int)(1152000L - 138240L * Resources.stats[2] / 2880L));
        Resources.valueMap.put(Resources.currentId, new Integer(8640));
        Resources.currentId = currentId5;
        Resources.sourceId = sourceId3;
        final int object4 = SceneLoader.createObject(19, Layout.defaultX(), Layout.defaultY(), Integer.MAX_VALUE, false, true);
        final int currentId6 = Resources.currentId;
        final int sourceId4 = Resources.sourceId;
        Resources.sourceId = Resources.currentId;
        Resources.currentId = object4;
        SceneLoader.applyTriggers(object4);
        Events.emit(Resources.currentSprite = world.get(Resources.currentId), 414720, (int)(1152000L - 138240L * Resources.stats[3] / 2880L));
        Resources.valueMap.put(Resources.currentId, new Integer(11520));
        Resources.currentId = currentId6;
        Resources.sourceId = sourceId4;
        final int object5 = SceneLoader.createObject(19, Layout.defaultX(), Layout.defaultY(), Integer.MAX_VALUE, false, true);
        final int currentId7 = Resources.currentId;
        final int sourceId5 = Resources.sourceId;
        Resources.sourceId = Resources.currentId;
        Resources.currentId = object5;
        SceneLoader.applyTriggers(object5);
        Events.emit(Resources.currentSprite = world.get(Resources.currentId), 552960, (int)(1152000L - 138240L * Resources.stats[4] / 2880L));
        Resources.valueMap.put(Resources.currentId, new Integer(14400));
        Resources.currentId = currentId7;
        Resources.sourceId = sourceId5;
        Resources.currentId = currentId2;
        Resources.currentSlot = currentSlot;
        Resources.savedList = savedList;
    }

    /**
     * Keeps the id's value within 2880..23040. n == 2880 lowers it only while it is above 2880,
     * and n == 0 raises it only while it is below 23040. Any other n, or a step at a bound, leaves
     * it alone and skips showPage.
     */
    public static final void adjustStepCounter(final int currentId, final long n) {
        final int currentId2 = Resources.currentId;
        final int currentSlot = Resources.currentSlot;
        final IntList savedList = Resources.savedList;
        Resources.currentId = currentId;
        // Example: value 8640 with n 2880 becomes 5760 and shows page 5760. Value 2880 with n 2880
        // changes nothing, and so does value 23040 with n 0.
        if (((Integer)Resources.valueMap.get(Resources.currentId)).intValue() > 2880L && n == 2880L) {
            Resources.valueMap.put(Resources.currentId, new Integer(((Integer)Resources.valueMap.get(Resources.currentId)).intValue() - 2880));
            showPage(Resources.currentId, ((Integer)Resources.valueMap.get(Resources.currentId)).intValue());
        }
        else if (((Integer)Resources.valueMap.get(Resources.currentId)).intValue() < 23040L && n == 0L) {
            Resources.valueMap.put(Resources.currentId, new Integer(((Integer)Resources.valueMap.get(Resources.currentId)).intValue() + 2880));
            showPage(Resources.currentId, ((Integer)Resources.valueMap.get(Resources.currentId)).intValue());
        }
        Resources.currentId = currentId2;
        Resources.currentSlot = currentSlot;
        Resources.savedList = savedList;
    }

    private static void refreshFinishedGroups(final int id, final long n, final long n2, final long n3) {
        // This is the first diagonal step of collectRuns, appending to diagonalMap. n 2880
        // continues to one height lower and one position lower while the matched group is above
        // 2880. n 0 continues to one height higher and one position higher while the matched group
        // is below 14400. The match rules are the same as in the other run walks.
        final int currentId = Resources.currentId;
        final int currentSlot = Resources.currentSlot;
        final IntList savedList = Resources.savedList;
        Resources.currentId = id;

        final int phaseVal = (Integer)Resources.verticalMap.get(Resources.currentId);
        if (phaseVal == n2) {
            final int valVal = (Integer)Resources.valueMap.get(Resources.currentId);
            if (valVal == n3) {
                final long n4 = (((ItemList)Resources.memberMap.get(Resources.currentId)).owner() == -1) ? 0L : ((Integer)Resources.valueMap.get(((ItemList)Resources.memberMap.get(Resources.currentId)).owner())).intValue();
                if (n4 == Resources.stats[11]) {
                    final IntList list = GameState.lists[10];
                    final int[] counters = GameState.counters;
                    final int n5 = 10;
                    ++counters[n5];
                    for (int index = 0; index < list.size; ++index) {
                        if (list.values[index] != -1) {
                            Resources.currentSlot = list.values[index];
                            ItemList clone = (ItemList)Resources.diagonalMap.get(Resources.currentSlot);
                            if (clone.count > 0) {
                                Resources.diagonalMap.put(Resources.currentSlot, clone.clone());
                                clone = (ItemList)Resources.diagonalMap.get(Resources.currentSlot);
                            }
                            clone.add(Resources.currentId);
                        }
                    }
                    final int[] counters2 = GameState.counters;
                    final int n6 = 10;
                    --counters2[n6];
                    if (GameState.counters[10] < 0) {
                        GameState.counters[10] = 0;
                    }
                    if (n == 2880L && ((Integer)Resources.valueMap.get(Resources.currentId)).intValue() > 2880L) {
                        final IntList list2 = GameState.lists[18];
                        final int[] counters3 = GameState.counters;
                        final int n7 = 18;
                        ++counters3[n7];
                        for (int index2 = 0; index2 < list2.size; ++index2) {
                            if (list2.values[index2] != -1) {
                                Resources.currentSlot = list2.values[index2];
                                refreshFinishedGroups(Resources.currentSlot, 2880L, (int)(n2 - 2880L), (int)(n3 - 2880L));
                            }
                        }
                        final int[] counters4 = GameState.counters;
                        final int n8 = 18;
                        --counters4[n8];
                        if (GameState.counters[18] < 0) {
                            GameState.counters[18] = 0;
                        }
                    }
                    else if (n == 0L && ((Integer)Resources.valueMap.get(Resources.currentId)).intValue() < 14400L) {
                        final IntList list3 = GameState.lists[18];
                        final int[] counters5 = GameState.counters;
                        final int n9 = 18;
                        ++counters5[n9];
                        for (int index3 = 0; index3 < list3.size; ++index3) {
                            if (list3.values[index3] != -1) {
                                Resources.currentSlot = list3.values[index3];
                                refreshFinishedGroups(Resources.currentSlot, 0L, (int)(2880L + n2), (int)(2880L + n3));
                            }
                        }
                        final int[] counters6 = GameState.counters;
                        final int n10 = 18;
                        --counters6[n10];
                        if (GameState.counters[18] < 0) {
                            GameState.counters[18] = 0;
                        }
                    }
                }
            }
        }
        Resources.currentId = currentId;
        Resources.currentSlot = currentSlot;
        Resources.savedList = savedList;
    }

    public static final void resetSeasonStats(final int id) {
        // Zeroes the five tallies, sets the phase-5760 limit stats[12] to 5760 with stats[13] at
        // 0, and zeroes stats[6], stats[9] and stats[14]. dropGroup and the two shifts act only
        // while stats[9] is 0. The other stats keep their values.
        final int currentId = Resources.currentId;
        final int currentSlot = Resources.currentSlot;
        final IntList savedList = Resources.savedList;
        Resources.currentId = id;
        Resources.stats[0] = 0;
        Resources.stats[1] = 0;
        Resources.stats[2] = 0;
        Resources.stats[3] = 0;
        Resources.stats[4] = 0;
        Resources.stats[12] = 5760;
        Resources.stats[13] = 0;
        Resources.stats[6] = 0;
        Resources.stats[9] = 0;
        Resources.stats[14] = 0;
        Resources.currentId = currentId;
        Resources.currentSlot = currentSlot;
        Resources.savedList = savedList;
    }

    /**
     * Builds the page for one of eight steps, 2880..23040, and relabels lists 14 and 38 with the
     * id's value. At 2880 the member-list panels get link 0, and at 5760 they get 2880. At 20160
     * the time-list panels get 2880, and at 23040 they get 0. removePagePictures and the
     * relabelling run for every value, including those outside the eight steps.
     */
    public static final void showPage(final int n, final long n2) {
        GameState world = GameCanvas.instance.world;
        final int currentId = Resources.currentId;
        final int currentSlot = Resources.currentSlot;
        final IntList savedList = Resources.savedList;
        Resources.currentId = n;
        removePagePictures(n);
        if (n2 == 2880L) {
            final int currentSlot2 = Resources.currentSlot;
            final ItemList list = (ItemList)Resources.memberMap.get(Resources.currentId);
            list.lock();
            for (int i = 0; i < list.size(); ++i) {
                if (list.contains(i)) {
                    Resources.currentSlot = list.get(i);
                    setArrowEnabled(Resources.currentSlot, 0L);
                }
            }
            list.unlock();
            Resources.currentSlot = currentSlot2;
            // The step-2880 picture comes from seasonData[4] and is centred on x 345600 at y
            // 172800.
            final int spawn = world.addRecord(Record.create(Resources.seasonData[4], 35, 4, 187, 78, Layout.defaultX(), Layout.defaultY(), Integer.MAX_VALUE, null, false));
            final int currentId2 = Resources.currentId;
            final int sourceId = Resources.sourceId;
            final int currentSlot3 = Resources.currentSlot;
            Resources.sourceId = Resources.currentId;
            Resources.currentId = spawn;
            Resources.currentSlot = spawn;
            Events.emit(Resources.currentSprite = world.get(Resources.currentId), (int)(345600L - 2880L * Layout.spanX(world, Resources.currentId) / 5760L), 172800);
            Resources.currentId = currentId2;
            Resources.sourceId = sourceId;
            Resources.currentSlot = currentSlot3;
        }
        if (n2 == 5760L) {
            final int currentSlot4 = Resources.currentSlot;
            final ItemList list2 = (ItemList)Resources.memberMap.get(Resources.currentId);
            list2.lock();
            for (int j = 0; j < list2.size(); ++j) {
                if (list2.contains(j)) {
                    Resources.currentSlot = list2.get(j);
                    setArrowEnabled(Resources.currentSlot, 2880L);
                }
            }
            list2.unlock();
            Resources.currentSlot = currentSlot4;
            // Step 5760 is the only step whose picture also gets applyTriggers.
            final int spawn2 = world.addRecord(Record.create(Resources.seasonData[5], 36, 4, 140, 115, Layout.defaultX(), Layout.defaultY(), Integer.MAX_VALUE, null, false));
            final int currentId3 = Resources.currentId;
            final int sourceId2 = Resources.sourceId;
            final int currentSlot5 = Resources.currentSlot;
            Resources.sourceId = Resources.currentId;
            Resources.currentId = spawn2;
            Resources.currentSlot = spawn2;
            SceneLoader.applyTriggers(spawn2);
            Events.emit(Resources.currentSprite = world.get(Resources.currentId), (int)(345600L - 2880L * Layout.spanX(world, Resources.currentId) / 5760L), 172800);
            Resources.currentId = currentId3;
            Resources.sourceId = sourceId2;
            Resources.currentSlot = currentSlot5;
        }
        if (n2 == 8640L) {
            // Steps 8640 and 11520 right-align their picture at x = 691200 - spanX, y 100800.
            // Steps 14400 to 23040 centre it on 345600 at y 100800.
            final int spawn3 = world.addRecord(Record.create(Resources.seasonData[6], 37, 4, 157, 198, Layout.defaultX(), Layout.defaultY(), Integer.MAX_VALUE, null, false));
            final int currentId4 = Resources.currentId;
            final int sourceId3 = Resources.sourceId;
            final int currentSlot6 = Resources.currentSlot;
            Resources.sourceId = Resources.currentId;
            Resources.currentId = spawn3;
            Resources.currentSlot = spawn3;
            Events.emit(Resources.currentSprite = world.get(Resources.currentId), (int)(691200L - Layout.spanX(world, Resources.currentId)), 100800);
            Resources.currentId = currentId4;
            Resources.sourceId = sourceId3;
            Resources.currentSlot = currentSlot6;
        }
        if (n2 == 11520L) {
            final int spawn4 = world.addRecord(Record.create(Resources.seasonData[7], 51, 4, 190, 154, Layout.defaultX(), Layout.defaultY(), Integer.MAX_VALUE, null, false));
            final int currentId5 = Resources.currentId;
            final int sourceId4 = Resources.sourceId;
            final int currentSlot7 = Resources.currentSlot;
            Resources.sourceId = Resources.currentId;
            Resources.currentId = spawn4;
            Resources.currentSlot = spawn4;
            Events.emit(Resources.currentSprite = world.get(Resources.currentId), (int)(691200L - Layout.spanX(world, Resources.currentId)), 100800);
            Resources.currentId = currentId5;
            Resources.sourceId = sourceId4;
            Resources.currentSlot = currentSlot7;
        }
        if (n2 == 14400L) {
            final int spawn5 = world.addRecord(Record.create(Resources.seasonData[8], 55, 4, 180, 49, Layout.defaultX(), Layout.defaultY(), Integer.MAX_VALUE, null, false));
            final int currentId6 = Resources.currentId;
            final int sourceId5 = Resources.sourceId;
            final int currentSlot8 = Resources.currentSlot;
            Resources.sourceId = Resources.currentId;
            Resources.currentId = spawn5;
            Resources.currentSlot = spawn5;
            Events.emit(Resources.currentSprite = world.get(Resources.currentId), (int)(345600L - 2880L * Layout.spanX(world, Resources.currentId) / 5760L), 100800);
            Resources.currentId = currentId6;
            Resources.sourceId = sourceId5;
            Resources.currentSlot = currentSlot8;
        }
        if (n2 == 17280L) {
            final int spawn6 = world.addRecord(Record.create(Resources.seasonData[9], 56, 4, 180, 49, Layout.defaultX(), Layout.defaultY(), Integer.MAX_VALUE, null, false));
            final int currentId7 = Resources.currentId;
            final int sourceId6 = Resources.sourceId;
            final int currentSlot9 = Resources.currentSlot;
            Resources.sourceId = Resources.currentId;
            Resources.currentId = spawn6;
            Resources.currentSlot = spawn6;
            Events.emit(Resources.currentSprite = world.get(Resources.currentId), (int)(345600L - 2880L * Layout.spanX(world, Resources.currentId) / 5760L), 100800);
            Resources.currentId = currentId7;
            Resources.sourceId = sourceId6;
            Resources.currentSlot = currentSlot9;
        }
        if (n2 == 20160L) {
            final int currentSlot10 = Resources.currentSlot;
            final ItemList list3 = (ItemList)Resources.timeMap.get(Resources.currentId);
            list3.lock();
            for (int k = 0; k < list3.size(); ++k) {
                if (list3.contains(k)) {
                    Resources.currentSlot = list3.get(k);
                    setArrowEnabled(Resources.currentSlot, 2880L);
                }
            }
            list3.unlock();
            Resources.currentSlot = currentSlot10;
            final int spawn7 = world.addRecord(Record.create(Resources.seasonData[10], 57, 4, 180, 141, Layout.defaultX(), Layout.defaultY(), Integer.MAX_VALUE, null, false));
            final int currentId8 = Resources.currentId;
            final int sourceId7 = Resources.sourceId;
            final int currentSlot11 = Resources.currentSlot;
            Resources.sourceId = Resources.currentId;
            Resources.currentId = spawn7;
            Resources.currentSlot = spawn7;
            Events.emit(Resources.currentSprite = world.get(Resources.currentId), (int)(345600L - 2880L * Layout.spanX(world, Resources.currentId) / 5760L), 100800);
            Resources.currentId = currentId8;
            Resources.sourceId = sourceId7;
            Resources.currentSlot = currentSlot11;
        }
        if (n2 == 23040L) {
            final int currentSlot12 = Resources.currentSlot;
            final ItemList list4 = (ItemList)Resources.timeMap.get(Resources.currentId);
            list4.lock();
            for (int l = 0; l < list4.size(); ++l) {
                if (list4.contains(l)) {
                    Resources.currentSlot = list4.get(l);
                    setArrowEnabled(Resources.currentSlot, 0L);
                }
            }
            list4.unlock();
            Resources.currentSlot = currentSlot12;
            // On the last step, every live list-40 entry gets the label pair from
            // assignStatusPair.
            final IntList list5 = GameState.lists[40];
            final int[] counters = GameState.counters;
            final int n7 = 40;
            ++counters[n7];
            for (int index = 0; index < list5.size; ++index) {
                if (list5.values[index] != -1) {
                    final int n8 = Resources.currentSlot = list5.values[index];
                    assignStatusPair(n8);
                }
            }
            final int[] counters2 = GameState.counters;
            final int n9 = 40;
            --counters2[n9];
            if (GameState.counters[40] < 0) {
                GameState.counters[40] = 0;
            }
            final int spawn8 = world.addRecord(Record.create(Resources.seasonData[11], 58, 4, 180, 109, Layout.defaultX(), Layout.defaultY(), Integer.MAX_VALUE, null, false));
            final int currentId9 = Resources.currentId;
            final int sourceId8 = Resources.sourceId;
            final int currentSlot13 = Resources.currentSlot;
            Resources.sourceId = Resources.currentId;
            Resources.currentId = spawn8;
            Resources.currentSlot = spawn8;
            Events.emit(Resources.currentSprite = world.get(Resources.currentId), (int)(345600L - 2880L * Layout.spanX(world, Resources.currentId) / 5760L), 100800);
            Resources.currentId = currentId9;
            Resources.sourceId = sourceId8;
            Resources.currentSlot = currentSlot13;
        }
        final IntList list6 = GameState.lists[14];
        final int[] counters3 = GameState.counters;
        final int n10 = 14;
        ++counters3[n10];
        for (int index2 = 0; index2 < list6.size; ++index2) {
            if (list6.values[index2] != -1) {
                final int n11 = Resources.currentSlot = list6.values[index2];
                // The labels take the id's stored valueMap, not n2. adjustStepCounter passes the
                // stored value, so on that path the two agree.
                setNumberLabels(n11, ((Integer)Resources.valueMap.get(Resources.currentId)).intValue());
            }
        }
        final int[] counters4 = GameState.counters;
        final int n12 = 14;
        --counters4[n12];
        if (GameState.counters[14] < 0) {
            GameState.counters[14] = 0;
        }
        final IntList list7 = GameState.lists[38];
        final int[] counters5 = GameState.counters;
        final int n13 = 38;
        ++counters5[n13];
        for (int index3 = 0; index3 < list7.size; ++index3) {
            if (list7.values[index3] != -1) {
                final int n14 = Resources.currentSlot = list7.values[index3];
                showPageText(n14, ((Integer)Resources.valueMap.get(Resources.currentId)).intValue());
            }
        }
        final int[] counters6 = GameState.counters;
        final int n15 = 38;
        --counters6[n15];
        if (GameState.counters[38] < 0) {
            GameState.counters[38] = 0;
        }
        Resources.currentId = currentId;
        Resources.currentSlot = currentSlot;
        Resources.savedList = savedList;
    }

    private static void refreshPendingGroups(final int id, final long n, final long n2, final long n3) {
        // This is the second diagonal step of collectRuns, appending to durationMap. n 2880
        // continues one height higher and one position lower. n 0 continues one height lower and
        // one position higher. The position bounds are the same as in the row and first-diagonal
        // walks.
        final int currentId = Resources.currentId;
        final int currentSlot = Resources.currentSlot;
        final IntList savedList = Resources.savedList;
        Resources.currentId = id;

        final int phaseVal = (Integer)Resources.verticalMap.get(Resources.currentId);
        if (phaseVal == n2) {
            final int valVal = (Integer)Resources.valueMap.get(Resources.currentId);
            if (valVal == n3) {
                final long n4 = (((ItemList)Resources.memberMap.get(Resources.currentId)).owner() == -1) ? 0L : ((Integer)Resources.valueMap.get(((ItemList)Resources.memberMap.get(Resources.currentId)).owner())).intValue();
                if (n4 == Resources.stats[11]) {
                    final IntList list = GameState.lists[10];
                    ++GameState.counters[10];
                    for (int index = 0; index < list.size; ++index) {
                        if (list.values[index] != -1) {
                            Resources.currentSlot = list.values[index];
                            ItemList clone = (ItemList)Resources.durationMap.get(Resources.currentSlot);
                            if (clone.count > 0) {
                                Resources.durationMap.put(Resources.currentSlot, clone.clone());
                                clone = (ItemList)Resources.durationMap.get(Resources.currentSlot);
                            }
                            clone.add(Resources.currentId);
                        }
                    }
                    --GameState.counters[10];
                    if (GameState.counters[10] < 0) {
                        GameState.counters[10] = 0;
                    }
                    if (n == 2880L && ((Integer)Resources.valueMap.get(Resources.currentId)).intValue() > 2880L) {
                        final IntList list2 = GameState.lists[18];
                        ++GameState.counters[18];
                        for (int index2 = 0; index2 < list2.size; ++index2) {
                            if (list2.values[index2] != -1) {
                                Resources.currentSlot = list2.values[index2];
                                refreshPendingGroups(Resources.currentSlot, 2880L, (int)(2880L + n2), (int)(n3 - 2880L));
                            }
                        }
                        --GameState.counters[18];
                        if (GameState.counters[18] < 0) {
                            GameState.counters[18] = 0;
                        }
                    }
                    else if (n == 0L && ((Integer)Resources.valueMap.get(Resources.currentId)).intValue() < 14400L) {
                        final IntList list3 = GameState.lists[18];
                        ++GameState.counters[18];
                        for (int index3 = 0; index3 < list3.size; ++index3) {
                            if (list3.values[index3] != -1) {
                                Resources.currentSlot = list3.values[index3];
                                refreshPendingGroups(Resources.currentSlot, 0L, (int)(n2 - 2880L), (int)(2880L + n3));
                            }
                        }
                        --GameState.counters[18];
                        if (GameState.counters[18] < 0) {
                            GameState.counters[18] = 0;
                        }
                    }
                }
            }
        }
        Resources.currentId = currentId;
        Resources.currentSlot = currentSlot;
        Resources.savedList = savedList;
    }

    /**
     * Sets the vertical speed of the group, its children and its members to 2880000 (the drop),
     * but only while the group is enabled (enabledMap == 2880) and stats[9] is 0. A group that
     * settleGroup has disabled is skipped.
     */
    public static final void dropGroup(final int id) {
        GameState world = GameCanvas.instance.world;
        final int currentId = Resources.currentId;
        final int currentSlot = Resources.currentSlot;
        final IntList savedList = Resources.savedList;
        Resources.currentId = id;
        if (((Integer)Resources.enabledMap.get(Resources.currentId)).intValue() == 2880L && Resources.stats[9] == 0L) {
            Events.setSpeedY(Resources.currentSprite = world.get(Resources.currentId), 2880000);
            final int currentSlot2 = Resources.currentSlot;
            final ItemList children = (ItemList)Resources.childMap.get(Resources.currentId);
            children.lock();
            for (int i = 0; i < children.size(); ++i) {
                if (children.contains(i)) {
                    Resources.currentSlot = children.get(i);
                    Events.setSpeedY(Resources.currentSprite = world.get(Resources.currentSlot), 2880000);
                }
            }
            children.unlock();
            Resources.currentSlot = currentSlot2;
            final ItemList members = (ItemList)Resources.memberMap.get(Resources.currentId);
            members.lock();
            for (int i = 0; i < members.size(); ++i) {
                if (members.contains(i)) {
                    Resources.currentSlot = members.get(i);
                    Events.setSpeedY(Resources.currentSprite = world.get(Resources.currentSlot), 2880000);
                }
            }
            members.unlock();
            Resources.currentSlot = currentSlot2;
        }
        Resources.currentId = currentId;
        Resources.currentSlot = currentSlot;
        Resources.savedList = savedList;
    }

    public static final void setNumberLabels(final int id, final long n) {
        // Writes Units.convert(n) as decimal text to labels 0 and 3 of the id's view. showPage
        // passes its stored valueMap for every list-14 entry.
        GameState world = GameCanvas.instance.world;
        final int currentId = Resources.currentId;
        final int currentSlot = Resources.currentSlot;
        final IntList savedList = Resources.savedList;
        Resources.currentId = id;
        world.view(Resources.currentId).setLabel(0, Integer.toString(Units.convert(n)));
        world.view(Resources.currentId).setLabel(3, Integer.toString(Units.convert(n)));
        Resources.currentId = currentId;
        Resources.currentSlot = currentSlot;
        Resources.savedList = savedList;
    }

    /**
     * Stores the group's current vertical speed in durationMap and its layer in statusMap before
     * zeroing them. unfreezeGroup later reapplies exactly those stored values, so the store has
     * to happen before the speed is set to 0.
     */
    public static final void freezeGroup(final int id) {
        GameState world = GameCanvas.instance.world;
        final int currentId = Resources.currentId;
        final int currentSlot = Resources.currentSlot;
        final IntList savedList = Resources.savedList;
        Resources.currentId = id;
        Resources.durationMap.put(Resources.currentId, new Integer(Layout.speedY(world, Resources.currentId)));
        Resources.statusMap.put(Resources.currentId, new Integer(Layout.spriteLayer(world, Resources.currentId)));
        Events.setSpeedY(Resources.currentSprite = world.get(Resources.currentId), 0);
        final int currentSlot2 = Resources.currentSlot;
        final ItemList children = (ItemList)Resources.childMap.get(Resources.currentId);
        children.lock();
        for (int i = 0; i < children.size(); ++i) {
            if (children.contains(i)) {
                Resources.currentSlot = children.get(i);
                Events.setSpeedY(Resources.currentSprite = world.get(Resources.currentSlot), 0);
            }
        }
        children.unlock();
        Resources.currentSlot = currentSlot2;
        Events.setLayer(Resources.currentSprite = world.get(Resources.currentId), 0);
        final int currentSlot3 = Resources.currentSlot;
        final ItemList children2 = (ItemList)Resources.childMap.get(Resources.currentId);
        children2.lock();
        for (int i = 0; i < children2.size(); ++i) {
            if (children2.contains(i)) {
                Resources.currentSlot = children2.get(i);
                Events.setLayer(Resources.currentSprite = world.get(Resources.currentSlot), 0);
            }
        }
        children2.unlock();
        Resources.currentSlot = currentSlot3;
        // Members are stopped with update(0, 0) and clearLayer, and their own speed and layer are
        // not stored. unfreezeGroup later gives them the group's stored values.
        final ItemList members = (ItemList)Resources.memberMap.get(Resources.currentId);
        members.lock();
        for (int i = 0; i < members.size(); ++i) {
            if (members.contains(i)) {
                Resources.currentSlot = members.get(i);
                Events.update(Resources.currentSprite = world.get(Resources.currentSlot), 0, 0);
                Events.clearLayer(Resources.currentSprite);
            }
        }
        members.unlock();
        Resources.currentSlot = currentSlot3;
        Resources.currentId = currentId;
        Resources.currentSlot = currentSlot;
        Resources.savedList = savedList;
    }

    public static final void showPageText(final int id, final long n) {
        // Positions and labels a text entry for one of the eight steps. It is always centred on x
        // 345600, at y 547200 for 2880, 518400 for 5760 and 17280, and 576000 for the rest. The
        // label pairs come from Texts entries 31 to 46 in step order. Any other n leaves the entry
        // unchanged.
        GameState world = GameCanvas.instance.world;
        final int currentId = Resources.currentId;
        final int currentSlot = Resources.currentSlot;
        final IntList savedList = Resources.savedList;
        Resources.currentId = id;
        if (n == 2880L) {
            Events.emit(Resources.currentSprite = world.get(Resources.currentId), (int)(345600L - 2880L * Layout.spanX(world, Resources.currentId) / 5760L), 547200);
            world.view(Resources.currentId).setLabel(0, Texts.entries[31]);
            world.view(Resources.currentId).setLabel(1, Texts.entries[32]);
        }
        if (n == 5760L) {
            Events.emit(Resources.currentSprite = world.get(Resources.currentId), (int)(345600L - 2880L * Layout.spanX(world, Resources.currentId) / 5760L), 518400);
            world.view(Resources.currentId).setLabel(0, Texts.entries[33]);
            world.view(Resources.currentId).setLabel(1, Texts.entries[34]);
        }
        if (n == 8640L) {
            Events.emit(Resources.currentSprite = world.get(Resources.currentId), (int)(345600L - 2880L * Layout.spanX(world, Resources.currentId) / 5760L), 576000);
            world.view(Resources.currentId).setLabel(0, Texts.entries[35]);
            world.view(Resources.currentId).setLabel(1, Texts.entries[36]);
        }
        if (n == 11520L) {
            Events.emit(Resources.currentSprite = world.get(Resources.currentId), (int)(345600L - 2880L * Layout.spanX(world, Resources.currentId) / 5760L), 576000);
            world.view(Resources.currentId).setLabel(0, Texts.entries[37]);
            world.view(Resources.currentId).setLabel(1, Texts.entries[38]);
        }
        if (n == 14400L) {
            Events.emit(Resources.currentSprite = world.get(Resources.currentId), (int)(345600L - 2880L * Layout.spanX(world, Resources.currentId) / 5760L), 576000);
            world.view(Resources.currentId).setLabel(0, Texts.entries[39]);
            world.view(Resources.currentId).setLabel(1, Texts.entries[40]);
        }
        if (n == 17280L) {
            Events.emit(Resources.currentSprite = world.get(Resources.currentId), (int)(345600L - 2880L * Layout.spanX(world, Resources.currentId) / 5760L), 518400);
            world.view(Resources.currentId).setLabel(0, Texts.entries[41]);
            world.view(Resources.currentId).setLabel(1, Texts.entries[42]);
        }
        if (n == 20160L) {
            Events.emit(Resources.currentSprite = world.get(Resources.currentId), (int)(345600L - 2880L * Layout.spanX(world, Resources.currentId) / 5760L), 576000);
            world.view(Resources.currentId).setLabel(0, Texts.entries[43]);
            world.view(Resources.currentId).setLabel(1, Texts.entries[44]);
        }
        if (n == 23040L) {
            Events.emit(Resources.currentSprite = world.get(Resources.currentId), (int)(345600L - 2880L * Layout.spanX(world, Resources.currentId) / 5760L), 576000);
            world.view(Resources.currentId).setLabel(0, Texts.entries[45]);
            world.view(Resources.currentId).setLabel(1, Texts.entries[46]);
        }
        Resources.currentId = currentId;
        Resources.currentSlot = currentSlot;
        Resources.savedList = savedList;
    }

    /**
     * Moves the group one value step down. The group must be above 2880, enabled (enabledMap ==
     * 2880), and stats[9] must be 0. checkRoomLeft must run first, because it sets the
     * stats[5] flag tested next.
     */
    public static final void shiftGroupLeft(final int id) {
        GameState world = GameCanvas.instance.world;
        final int currentId = Resources.currentId;
        final int currentSlot = Resources.currentSlot;
        final IntList savedList = Resources.savedList;
        Resources.currentId = id;
        if (((Integer)Resources.valueMap.get(Resources.currentId)).intValue() > 2880L && ((Integer)Resources.enabledMap.get(Resources.currentId)).intValue() == 2880L && Resources.stats[9] == 0L) {
            checkRoomLeft(Resources.currentId);
            if (Resources.stats[5] == 2880L) {
                // The group, its children and its members all move by the group's own spanX, not
                // by their own spans, so their offsets to the group are kept.
                Events.shiftX(Resources.currentSprite = world.get(Resources.currentId), -Layout.spanX(world, Resources.currentId));
                final int currentSlot2 = Resources.currentSlot;
                final ItemList children = (ItemList)Resources.childMap.get(Resources.currentId);
                children.lock();
                for (int i = 0; i < children.size(); ++i) {
                    if (children.contains(i)) {
                        Resources.currentSlot = children.get(i);
                        Events.shiftX(Resources.currentSprite = world.get(Resources.currentSlot), -Layout.spanX(world, Resources.currentId));
                    }
                }
                children.unlock();
                Resources.currentSlot = currentSlot2;
                final ItemList members = (ItemList)Resources.memberMap.get(Resources.currentId);
                members.lock();
                for (int i = 0; i < members.size(); ++i) {
                    if (members.contains(i)) {
                        Resources.currentSlot = members.get(i);
                        Events.shiftX(Resources.currentSprite = world.get(Resources.currentSlot), -Layout.spanX(world, Resources.currentId));
                    }
                }
                members.unlock();
                Resources.currentSlot = currentSlot2;
                // valueMap changes only when the move happened. A failed room check leaves both
                // the position and the value as they were.
                Resources.valueMap.put(Resources.currentId, new Integer(((Integer)Resources.valueMap.get(Resources.currentId)).intValue() - 2880));
            }
        }
        Resources.currentId = currentId;
        Resources.currentSlot = currentSlot;
        Resources.savedList = savedList;
    }

    public static final void tagByPressAlt(final int id, final long n) {
        // n == 2880 gives tag 35. Any other n gives 31, as in tagByPress.
        GameState world = GameCanvas.instance.world;
        final int currentId = Resources.currentId;
        final int currentSlot = Resources.currentSlot;
        final IntList savedList = Resources.savedList;
        Resources.currentId = id;
        if (n == 2880L) {
            Resources.currentSprite = world.get(Resources.currentId);
            Events.tag(world, Resources.currentSprite, 35);
        }
        else {
            Resources.currentSprite = world.get(Resources.currentId);
            Events.tag(world, Resources.currentSprite, 31);
        }
        Resources.currentId = currentId;
        Resources.currentSlot = currentSlot;
        Resources.savedList = savedList;
    }

    public static final void shiftGroupRight(final int id) {
        // Mirror of shiftGroupLeft. It requires a value below 14400, checks the marker to the
        // right through checkRoomRight, moves everything by +spanX, and raises valueMap by 2880.
        GameState world = GameCanvas.instance.world;
        final int currentId = Resources.currentId;
        final int currentSlot = Resources.currentSlot;
        final IntList savedList = Resources.savedList;
        Resources.currentId = id;
        if (((Integer)Resources.valueMap.get(Resources.currentId)).intValue() < 14400L && ((Integer)Resources.enabledMap.get(Resources.currentId)).intValue() == 2880L && Resources.stats[9] == 0L) {
            checkRoomRight(Resources.currentId);
            if (Resources.stats[5] == 2880L) {
                Events.shiftX(Resources.currentSprite = world.get(Resources.currentId), Layout.spanX(world, Resources.currentId));
                final int currentSlot2 = Resources.currentSlot;
                final ItemList children = (ItemList)Resources.childMap.get(Resources.currentId);
                children.lock();
                for (int i = 0; i < children.size(); ++i) {
                    if (children.contains(i)) {
                        Resources.currentSlot = children.get(i);
                        Events.shiftX(Resources.currentSprite = world.get(Resources.currentSlot), Layout.spanX(world, Resources.currentId));
                    }
                }
                children.unlock();
                Resources.currentSlot = currentSlot2;
                final ItemList members = (ItemList)Resources.memberMap.get(Resources.currentId);
                members.lock();
                for (int i = 0; i < members.size(); ++i) {
                    if (members.contains(i)) {
                        Resources.currentSlot = members.get(i);
                        Events.shiftX(Resources.currentSprite = world.get(Resources.currentSlot), Layout.spanX(world, Resources.currentId));
                    }
                }
                members.unlock();
                Resources.currentSlot = currentSlot2;
                Resources.valueMap.put(Resources.currentId, new Integer(((Integer)Resources.valueMap.get(Resources.currentId)).intValue() + 2880));
            }
        }
        Resources.currentId = currentId;
        Resources.currentSlot = currentSlot;
        Resources.savedList = savedList;
    }

    /**
     * Shows each list-59 entry whose valueMap is at most n. Screen 2 is requested only when n is
     * exactly 288000, which is also the valueMap buildLoadingSegments gives its second sprite. The
     * records it builds carry 57600..259200, so all of them fall below that threshold.
     */
    public static final void revealUpTo(final int id, final long n) {
        final int currentId = Resources.currentId;
        final int currentSlot = Resources.currentSlot;
        final IntList savedList = Resources.savedList;
        Resources.currentId = id;
        final IntList list = GameState.lists[59];
        ++GameState.counters[59];
        for (int index = 0; index < list.size; ++index) {
            if (list.values[index] != -1) {
                Resources.currentSlot = list.values[index];
                revealIfReached(Resources.currentSlot, (int)n);
            }
        }
        --GameState.counters[59];
        if (GameState.counters[59] < 0) {
            GameState.counters[59] = 0;
        }
        if (n == 288000L) {
            GameCanvas.instance.requestScreen(Units.convert(5760L), false);
        }
        Resources.currentId = currentId;
        Resources.currentSlot = currentSlot;
        Resources.savedList = savedList;
    }

    /**
     * Settles a group and runs the run checks for it. The order matters. enabledMap is set to 0 so
     * that later shifts and dropGroup skip the group. raiseTally gives the group its
     * verticalMap before that is used as a key. stats[11] is set before collectRuns because
     * the run walks compare owner values against it. Finally resolveRuns reads the run lists
     * that collectRuns filled.
     */
    public static final void settleGroup(final int id) {
        GameState world = GameCanvas.instance.world;
        final int currentId = Resources.currentId;
        final int currentSlot = Resources.currentSlot;
        final IntList savedList = Resources.savedList;
        Resources.currentId = id;
        Resources.stats[10] = Resources.stats[10] + 0;
        // The group stops and loses its layer before its members are pulled to it.
        Events.update(Resources.currentSprite = world.get(Resources.currentId), 0, 0);
        Events.clearLayer(Resources.currentSprite);
        final int currentSlot2 = Resources.currentSlot;
        final ItemList members = (ItemList)Resources.memberMap.get(Resources.currentId);
        members.lock();
        for (int i = 0; i < members.size(); ++i) {
            if (members.contains(i)) {
                Resources.currentSlot = members.get(i);
                Events.update(Resources.currentSprite = world.get(Resources.currentSlot), 0, 0);
                Events.clearLayer(Resources.currentSprite);
                // Each member is re-centred on the group using the owner's span rather than its
                // own: x = gX + gSpan/2 - ownerSpan/2. With gSpan 138240 and an owner span of
                // 96000, the member lands at gX + 69120 - 48000. Without an owner (-1) the span
                // term is 0, and the member's left edge sits at the group's centre.
                Events.emit(Resources.currentSprite,
                        (int)(Layout.spriteX(world, Resources.currentId) + 2880L * Layout.spanX(world, Resources.currentId) / 5760L - 2880L
                        * (((ItemList)Resources.memberMap.get(Resources.currentId)).owner() == -1 ? 0 : Layout.spanX(world, ((ItemList)Resources.memberMap.get(Resources.currentId)).owner()))
                        / 5760L),
                        (int)(Layout.spriteY(world, Resources.currentId) + 2880L * Layout.spanY(world, Resources.currentId) / 5760L - 2880L
                        * (((ItemList)Resources.memberMap.get(Resources.currentId)).owner() == -1 ? 0 : Layout.spanY(world, ((ItemList)Resources.memberMap.get(Resources.currentId)).owner()))
                        / 5760L));
            }
        }
        members.unlock();
        Resources.currentSlot = currentSlot2;
        Resources.enabledMap.put(Resources.currentId, new Integer(0));
        final int changedId = Resources.currentId;
        final int previous = (Integer)Resources.timeMap.get(Resources.currentId);
        // timeMap becomes 2880, and effect 3 fires only if it held something else, so a second
        // settle of the same id gives no effect.
        Resources.timeMap.put(Resources.currentId, new Integer(2880));
        if (previous != 2880) {
            GameCanvas.instance.applyItemEffect(3, changedId);
        }
        raiseTally(Resources.currentId);
        final IntList list = GameState.lists[18];
        ++GameState.counters[18];
        for (int index = 0; index < list.size; ++index) {
            if (list.values[index] != -1) {
                Resources.currentSlot = list.values[index];
                // The settling group is appended to the diagonal list of every list-18 entry while
                // the run checks run. The last walk of this method removes it again.
                ItemList diagonal = (ItemList)Resources.diagonalMap.get(Resources.currentSlot);
                if (diagonal.count > 0) {
                    Resources.diagonalMap.put(Resources.currentSlot, diagonal.clone());
                    diagonal = (ItemList)Resources.diagonalMap.get(Resources.currentSlot);
                }
                diagonal.add(Resources.currentId);
            }
        }
        --GameState.counters[18];
        if (GameState.counters[18] < 0) {
            GameState.counters[18] = 0;
        }
        // stats[11] becomes the value of the group owner (0 without an owner). Only groups whose
        // owner has the same value can join a run, and resolveRuns chooses between signal two
        // and signal four from this value.
        Resources.stats[11] = (int)(((ItemList)Resources.memberMap.get(Resources.currentId)).owner() == -1 ? 0L
                : ((Integer)Resources.valueMap.get(((ItemList)Resources.memberMap.get(Resources.currentId)).owner())).intValue());
        collectRuns(Resources.currentId);
        final IntList list2 = GameState.lists[10];
        ++GameState.counters[10];
        for (int index = 0; index < list2.size; ++index) {
            if (list2.values[index] != -1) {
                final int slot = Resources.currentSlot = list2.values[index];
                ((Integer)Resources.verticalMap.get(Resources.currentId)).intValue();
                ((Integer)Resources.valueMap.get(Resources.currentId)).intValue();
                // resolveRuns runs once per live list-10 entry, each time reading the run lists
                // that collectRuns filled for that entry.
                resolveRuns(slot);
            }
        }
        --GameState.counters[10];
        if (GameState.counters[10] < 0) {
            GameState.counters[10] = 0;
        }
        final IntList list3 = GameState.lists[18];
        ++GameState.counters[18];
        for (int index = 0; index < list3.size; ++index) {
            if (list3.values[index] != -1) {
                Resources.currentSlot = list3.values[index];
                ItemList diagonal = (ItemList)Resources.diagonalMap.get(Resources.currentSlot);
                if (diagonal.count > 0) {
                    Resources.diagonalMap.put(Resources.currentSlot, diagonal.clone());
                    diagonal = (ItemList)Resources.diagonalMap.get(Resources.currentSlot);
                }
                diagonal.remove(Resources.currentId);
            }
        }
        --GameState.counters[18];
        if (GameState.counters[18] < 0) {
            GameState.counters[18] = 0;
        }
        Resources.currentId = currentId;
        Resources.currentSlot = currentSlot;
        Resources.savedList = savedList;
    }

    private static void applyPhaseTag(final int id, final long n) {
        // n 2880 gives tag 5 and phase 2880, n 5760 gives tag 10 and phase 5760, and any other n
        // gives tag 11 and phase 8640. Effect 4 fires only when the stored phase actually changes.
        GameState world = GameCanvas.instance.world;
        final int currentId = Resources.currentId;
        final int currentSlot = Resources.currentSlot;
        final IntList savedList = Resources.savedList;
        Resources.currentId = id;
        if (n == 2880L) {
            Resources.currentSprite = world.get(Resources.currentId);
            Events.tag(world, Resources.currentSprite, 5);
            final int changedId = Resources.currentId;
            final int previous = (Integer)Resources.phaseMap.get(Resources.currentId);
            Resources.phaseMap.put(Resources.currentId, new Integer(2880));
            if (previous != 2880) {
                GameCanvas.instance.applyItemEffect(4, changedId);
            }
        }
        else if (n == 5760L) {
            Resources.currentSprite = world.get(Resources.currentId);
            Events.tag(world, Resources.currentSprite, 10);
            final int changedId = Resources.currentId;
            final int previous = (Integer)Resources.phaseMap.get(Resources.currentId);
            Resources.phaseMap.put(Resources.currentId, new Integer(5760));
            if (previous != 5760) {
                GameCanvas.instance.applyItemEffect(4, changedId);
            }
        }
        else {
            Resources.currentSprite = world.get(Resources.currentId);
            Events.tag(world, Resources.currentSprite, 11);
            final int changedId = Resources.currentId;
            final int previous = (Integer)Resources.phaseMap.get(Resources.currentId);
            Resources.phaseMap.put(Resources.currentId, new Integer(8640));
            if (previous != 8640) {
                GameCanvas.instance.applyItemEffect(4, changedId);
            }
        }
        Resources.currentId = currentId;
        Resources.currentSlot = currentSlot;
        Resources.savedList = savedList;
    }

    public static final void stopGroup(final int id) {
        // Sets the velocity of the group and of each member to 0 with Events.update. Layers and
        // member positions are kept, and children are not touched.
        GameState world = GameCanvas.instance.world;
        final int currentId = Resources.currentId;
        final int currentSlot = Resources.currentSlot;
        final IntList savedList = Resources.savedList;
        Resources.currentId = id;
        Events.update(Resources.currentSprite = world.get(Resources.currentId), 0, 0);
        final int currentSlot2 = Resources.currentSlot;
        final ItemList members = (ItemList)Resources.memberMap.get(Resources.currentId);
        members.lock();
        for (int i = 0; i < members.size(); ++i) {
            if (members.contains(i)) {
                Resources.currentSlot = members.get(i);
                Events.update(Resources.currentSprite = world.get(Resources.currentSlot), 0, 0);
            }
        }
        members.unlock();
        Resources.currentSlot = currentSlot2;
        Resources.currentId = currentId;
        Resources.currentSlot = currentSlot;
        Resources.savedList = savedList;
    }

    private static void recordMatchingY(final int id, final long n) {
        // Copies the entry's y into stats[5] only when its valueMap equals n. checkRoomLeft and
        // checkRoomRight use this to find the marker of the neighbouring position. With several
        // matches, the last one in list order wins.
        GameState world = GameCanvas.instance.world;
        final int currentId = Resources.currentId;
        final int currentSlot = Resources.currentSlot;
        final IntList savedList = Resources.savedList;
        Resources.currentId = id;
        if (((Integer)Resources.valueMap.get(Resources.currentId)).intValue() == n) {
            Resources.stats[5] = Layout.spriteY(world, Resources.currentId);
        }
        Resources.currentId = currentId;
        Resources.currentSlot = currentSlot;
        Resources.savedList = savedList;
    }

    public static final void updateByPhase(final int id) {
        // Calls Events.update with 7, 8 or 9 for phase 2880, 5760 or any other value. This is the
        // same three-way split that explodeGroup and applyPhaseTag use.
        GameState world = GameCanvas.instance.world;
        final int currentId = Resources.currentId;
        final int currentSlot = Resources.currentSlot;
        final IntList savedList = Resources.savedList;
        Resources.currentId = id;
        if (((Integer)Resources.phaseMap.get(Resources.currentId)).intValue() == 2880L) {
            Resources.currentSprite = world.get(Resources.currentId);
            Events.update(world, Resources.currentSprite, 7);
        }
        else if (((Integer)Resources.phaseMap.get(Resources.currentId)).intValue() == 5760L) {
            Resources.currentSprite = world.get(Resources.currentId);
            Events.update(world, Resources.currentSprite, 8);
        }
        else {
            Resources.currentSprite = world.get(Resources.currentId);
            Events.update(world, Resources.currentSprite, 9);
        }
        Resources.currentId = currentId;
        Resources.currentSlot = currentSlot;
        Resources.savedList = savedList;
    }

    /**
     * Clears the rows first, so the old rows are removed before buildConfirmRows builds new
     * ones, and stores n, the row being confirmed, which alarm 10 reads after Yes.
     */
    private static void openConfirmation(final int id, final long n) {
        final int currentId = Resources.currentId;
        final int currentSlot = Resources.currentSlot;
        final IntList savedList = Resources.savedList;
        Resources.currentId = id;
        clearOptionRows(id);
        Resources.valueMap.put(Resources.currentId, new Integer((int)n));
        buildConfirmRows(Resources.currentId);
        Resources.currentId = currentId;
        Resources.currentSlot = currentSlot;
        Resources.savedList = savedList;
    }

    public static final void launchMover(final int id) {
        // Places a mover by its direction and stores a speed of 2880 * span / d, where d = 2880 *
        // phase / 2880000 truncated. Direction -2880 gives a positive x speed, 2880 a negative x
        // speed, and 5760 a negative y speed. Phase 5760 gives d = 5. A phase below 1000 makes d
        // 0, and the long division throws ArithmeticException. For any other direction, valueMap
        // keeps its old value, and applySpeed still applies it.
        GameState world = GameCanvas.instance.world;
        final int currentId = Resources.currentId;
        final int currentSlot = Resources.currentSlot;
        final IntList savedList = Resources.savedList;
        Resources.currentId = id;
        placeByDirection(id);
        if (((Integer)Resources.memberMap.get(Resources.currentId)).intValue() == -2880L) {
            Resources.valueMap.put(Resources.currentId,
                    new Integer((int)(2880L * Layout.spanX(world, Resources.currentId)
                    / (2880L * ((Integer)Resources.phaseMap.get(Resources.currentId)).intValue() / 2880000L))));
        }
        if (((Integer)Resources.memberMap.get(Resources.currentId)).intValue() == 2880L) {
            Resources.valueMap.put(Resources.currentId,
                    new Integer((int)(0L
                    - 2880L * Layout.spanX(world, Resources.currentId) / (2880L * ((Integer)Resources.phaseMap.get(Resources.currentId)).intValue() / 2880000L))));
        }
        if (((Integer)Resources.memberMap.get(Resources.currentId)).intValue() == 5760L) {
            Resources.valueMap.put(Resources.currentId,
                    new Integer((int)(0L
                    - 2880L * Layout.spanY(world, Resources.currentId) / (2880L * ((Integer)Resources.phaseMap.get(Resources.currentId)).intValue() / 2880000L))));
        }
        // Must run after valueMap has been set, because applySpeed applies that value.
        applySpeed(Resources.currentId);
        Resources.currentSprite = world.get(Resources.currentId);
        // Event 4 carries Units.convert of the phase, with true.
        Events.emit(4, Resources.currentId, Resources.currentSprite.handle, Units.convert((long)((Integer)Resources.phaseMap.get(Resources.currentId)).intValue()), true);
        Resources.currentId = currentId;
        Resources.currentSlot = currentSlot;
        Resources.savedList = savedList;
    }

    private static void setUpDialogRow(final int id, final long n) {
        // Stores n as the row's valueMap, the value that dispatchByValue branches on. The row is
        // labelled for 5760, 8640, 14400 and 17280; for any other n, such as 2880, its labels stay
        // as they are. Object 32 is then centred on the row, and the row's id is appended to the
        // object's link list.
        GameState world = GameCanvas.instance.world;
        final int currentId = Resources.currentId;
        final int currentSlot = Resources.currentSlot;
        final IntList savedList = Resources.savedList;
        Resources.currentId = id;
        Resources.valueMap.put(Resources.currentId, new Integer((int)n));
        if (n == 5760L) {
            world.view(Resources.currentId).setLabel(1, Texts.entries[15]);
            world.view(Resources.currentId).setLabel(0, Texts.entries[16]);
        }
        if (n == 8640L) {
            world.view(Resources.currentId).setLabel(1, Texts.entries[17]);
            world.view(Resources.currentId).setLabel(0, Texts.entries[18]);
        }
        if (n == 14400L) {
            world.view(Resources.currentId).setLabel(1, Texts.entries[19]);
            world.view(Resources.currentId).setLabel(0, Texts.entries[20]);
        }
        if (n == 17280L) {
            world.view(Resources.currentId).setLabel(1, Texts.entries[21]);
            world.view(Resources.currentId).setLabel(0, Texts.entries[22]);
        }
        final int object = SceneLoader.createObject(32, Layout.defaultX(), Layout.defaultY(), Integer.MAX_VALUE, false, true);
        final int currentId2 = Resources.currentId;
        final int sourceId = Resources.sourceId;
        Resources.sourceId = Resources.currentId;
        Resources.currentId = object;
        SceneLoader.applyTriggers(object);
        Events.emit(Resources.currentSprite = world.get(Resources.currentId),
                (int)(Layout.spriteX(world, Resources.sourceId) + 2880L * Layout.spanX(world, Resources.sourceId) / 5760L - 2880L * Layout.spanX(world, Resources.currentId) / 5760L),
                (int)(Layout.spriteY(world, Resources.sourceId) + 2880L * Layout.spanY(world, Resources.sourceId) / 5760L - 2880L * Layout.spanY(world, Resources.currentId) / 5760L));
        ItemList links = (ItemList)Resources.linkMap.get(Resources.currentId);
        if (links.count > 0) {
            Resources.linkMap.put(Resources.currentId, links.clone());
            links = (ItemList)Resources.linkMap.get(Resources.currentId);
        }
        links.add(Resources.sourceId);
        Resources.currentId = currentId2;
        Resources.sourceId = sourceId;
        Resources.currentId = currentId;
        Resources.currentSlot = currentSlot;
        Resources.savedList = savedList;
    }

    public static final void reverseIfFlagged(final int id) {
        // Acts once per setting. When linkMap is 2880, the speed is reversed through
        // applyReversedSpeed and the flag goes back to 0, so a repeat call without a new 2880 does
        // nothing.
        final int currentId = Resources.currentId;
        final int currentSlot = Resources.currentSlot;
        final IntList savedList = Resources.savedList;
        Resources.currentId = id;
        if (((Integer)Resources.linkMap.get(Resources.currentId)).intValue() == 2880L) {
            applyReversedSpeed(Resources.currentId);
            Resources.linkMap.put(Resources.currentId, new Integer(0));
        }
        Resources.currentId = currentId;
        Resources.currentSlot = currentSlot;
        Resources.savedList = savedList;
    }

    private static void setValueAndTag(final int id, final long n) {
        // Stores n as valueMap and applies tag 36 only for n 0, the same tag that tagByValueAlt
        // gives any value other than 2880.
        GameState world = GameCanvas.instance.world;
        final int currentId = Resources.currentId;
        final int currentSlot = Resources.currentSlot;
        final IntList savedList = Resources.savedList;
        Resources.currentId = id;
        Resources.valueMap.put(Resources.currentId, new Integer((int)n));
        if (n == 0L) {
            Resources.currentSprite = world.get(Resources.currentId);
            Events.tag(world, Resources.currentSprite, 36);
        }
        Resources.currentId = currentId;
        Resources.currentSlot = currentSlot;
        Resources.savedList = savedList;
    }

    public static final void haltSprite(final int id) {
        // Stops one sprite and clears its layer. Members and maps are not touched.
        GameState world = GameCanvas.instance.world;
        final int currentId = Resources.currentId;
        final int currentSlot = Resources.currentSlot;
        final IntList savedList = Resources.savedList;
        Resources.currentId = id;
        Events.update(Resources.currentSprite = world.get(Resources.currentId), 0, 0);
        Events.clearLayer(Resources.currentSprite);
        Resources.currentId = currentId;
        Resources.currentSlot = currentSlot;
        Resources.savedList = savedList;
    }

    private static void setArrowEnabled(final int currentId, final long n) {
        // Stores n in linkMap and fires effect 1 only when it differs from the previous value, so
        // repeating the same setting on an arrow causes no effect.
        final int currentId2 = Resources.currentId;
        final int currentSlot = Resources.currentSlot;
        final IntList savedList = Resources.savedList;
        Resources.currentId = currentId;
        final int previous = (Integer)Resources.linkMap.get(Resources.currentId);
        final int value = (int)n;
        Resources.linkMap.put(Resources.currentId, new Integer(value));
        if (previous != value) {
            GameCanvas.instance.applyItemEffect(1, currentId);
        }
        Resources.currentId = currentId2;
        Resources.currentSlot = currentSlot;
        Resources.savedList = savedList;
    }

    /**
     * Stops sound cues 3, 6, 7, 4 and 5 in that order.
     */
    public static final void stopChannels(final int id) {
        final int currentId = Resources.currentId;
        final int currentSlot = Resources.currentSlot;
        final IntList savedList = Resources.savedList;
        Resources.currentId = id;
        Events.stopCue(3);
        Events.stopCue(6);
        Events.stopCue(7);
        Events.stopCue(4);
        Events.stopCue(5);
        Resources.currentId = currentId;
        Resources.currentSlot = currentSlot;
        Resources.savedList = savedList;
    }

    private static void revealIfReached(final int id, final long n) {
        // Shows the entry when its valueMap is at most n. It never hides anything, so a later
        // lower n leaves revealed entries visible.
        GameState world = GameCanvas.instance.world;
        final int currentId = Resources.currentId;
        final int currentSlot = Resources.currentSlot;
        final IntList savedList = Resources.savedList;
        Resources.currentId = id;
        if (((Integer)Resources.valueMap.get(Resources.currentId)).intValue() <= n) {
            Events.setVisible(Resources.currentSprite = world.get(Resources.currentId), true);
        }
        Resources.currentId = currentId;
        Resources.currentSlot = currentSlot;
        Resources.savedList = savedList;
    }

    public static final void queueSignalThree(final int id) {
        // Emits event 3 with 26, 0 and false, as the other queueSignal methods do with 2, 4 and 5.
        // The id does not reach the event.
        final int currentId = Resources.currentId;
        final int currentSlot = Resources.currentSlot;
        final IntList savedList = Resources.savedList;
        Resources.currentId = id;
        Events.emit(3, 26, 0, false);
        Resources.currentId = currentId;
        Resources.currentSlot = currentSlot;
        Resources.savedList = savedList;
    }

    public static final void openOptionMenu(final int id) {
        // Opens the option layout on dialog id: tag 4, removal of every live list-33 entity,
        // labels from Texts entries 11 and 12, valueMap 0, and three rows built with linkMap as a
        // counter that starts at 0.
        GameState world = GameCanvas.instance.world;
        final int currentId = Resources.currentId;
        final int currentSlot = Resources.currentSlot;
        final IntList savedList = Resources.savedList;
        Resources.currentId = id;
        Resources.currentSprite = world.get(Resources.currentId);
        Events.tag(world, Resources.currentSprite, 4);
        final IntList list = GameState.lists[33];
        ++GameState.counters[33];
        for (int index = 0; index < list.size; ++index) {
            if (list.values[index] != -1) {
                Resources.currentSlot = list.values[index];
                Actions.removeEntity(world, Resources.currentSlot);
            }
        }
        --GameState.counters[33];
        if (GameState.counters[33] < 0) {
            GameState.counters[33] = 0;
        }
        world.view(Resources.currentId).setLabel(0, Texts.entries[11]);
        world.view(Resources.currentId).setLabel(1, Texts.entries[12]);
        Resources.valueMap.put(Resources.currentId, new Integer(0));
        Resources.linkMap.put(Resources.currentId, new Integer(0));
        for (int i = 0; i < 3; ++i) {
            final int sprite = SceneLoader.createSprite(31, Layout.defaultX(), Layout.defaultY(), Integer.MAX_VALUE, false, 31, true);
            final int currentId2 = Resources.currentId;
            final int sourceId = Resources.sourceId;
            Resources.sourceId = Resources.currentId;
            Resources.currentId = sprite;
            // The rows fill slots 0, 1 and 2 under the dialog, using the same y formula as
            // buildConfirmRows.
            Events.emit(Resources.currentSprite = world.get(Resources.currentId), (int)(Layout.spriteX(world, Resources.sourceId) + 2880L * Layout.spanX(world, Resources.sourceId) / 5760L - 2880L * Layout.spanX(world, Resources.currentId) / 5760L), (int)(Layout.spriteY(world, Resources.sourceId) + 66240L + ((Integer)Resources.linkMap.get(Resources.sourceId)).intValue() * (Layout.spanY(world, Resources.currentId) + 28800L) / 2880L));
            // Row values are link + 2880: 2880, 5760 and 8640. In dispatchByValue, 2880 leads to
            // the branch that removes list-30 entities and unfreezes every list-18 group, and 5760
            // and 8640 lead to openConfirmation.
            setUpDialogRow(Resources.currentId, (int)(((Integer)Resources.linkMap.get(Resources.sourceId)).intValue() + 2880L));
            Resources.currentId = currentId2;
            Resources.sourceId = sourceId;
            Resources.linkMap.put(Resources.currentId, new Integer(((Integer)Resources.linkMap.get(Resources.currentId)).intValue() + 2880));
        }
        Resources.currentId = currentId;
        Resources.currentSlot = currentSlot;
        Resources.savedList = savedList;
    }

    public static final void clearOptionRows(final int id) {
        // Removes every live entity in list 31 and then every live entity in list 32.
        GameState world = GameCanvas.instance.world;
        final int currentId = Resources.currentId;
        final int currentSlot = Resources.currentSlot;
        final IntList savedList = Resources.savedList;
        Resources.currentId = id;
        final IntList list = GameState.lists[31];
        ++GameState.counters[31];
        for (int index = 0; index < list.size; ++index) {
            if (list.values[index] != -1) {
                Resources.currentSlot = list.values[index];
                Actions.removeEntity(world, Resources.currentSlot);
            }
        }
        --GameState.counters[31];
        if (GameState.counters[31] < 0) {
            GameState.counters[31] = 0;
        }
        final IntList list2 = GameState.lists[32];
        ++GameState.counters[32];
        for (int index = 0; index < list2.size; ++index) {
            if (list2.values[index] != -1) {
                Resources.currentSlot = list2.values[index];
                Actions.removeEntity(world, Resources.currentSlot);
            }
        }
        --GameState.counters[32];
        if (GameState.counters[32] < 0) {
            GameState.counters[32] = 0;
        }
        Resources.currentId = currentId;
        Resources.currentSlot = currentSlot;
        Resources.savedList = savedList;
    }

    public static final void dispatchByValue(final int id) {
        // Branches on the row value stored by setUpDialogRow. 2880 removes the list-30 and row
        // entities and restarts movement, 5760 and 8640 open a confirmation, 14400 queues the
        // short alarm on every list-30 entry, and 17280 rebuilds the option menu. Any other value
        // does nothing.
        GameState world = GameCanvas.instance.world;
        final int currentId = Resources.currentId;
        final int currentSlot = Resources.currentSlot;
        final IntList savedList = Resources.savedList;
        Resources.currentId = id;
        if (((Integer)Resources.valueMap.get(Resources.currentId)).intValue() == 2880L) {
            removePauseDialog(Resources.currentId);
            clearOptionRows(Resources.currentId); // the rows leave with the dialog
            // Every live list-28 entry is tagged 31.
            final IntList list = GameState.lists[28];
            ++GameState.counters[28];
            for (int index = 0; index < list.size; ++index) {
                if (list.values[index] != -1) {
                    Resources.currentSlot = list.values[index];
                    Resources.currentSprite = world.get(Resources.currentSlot);
                    Events.tag(world, Resources.currentSprite, 31);
                }
            }
            --GameState.counters[28];
            if (GameState.counters[28] < 0) {
                GameState.counters[28] = 0;
            }
            final IntList list2 = GameState.lists[10];
            ++GameState.counters[10];
            for (int index = 0; index < list2.size; ++index) {
                if (list2.values[index] != -1) {
                    Resources.currentSlot = list2.values[index];
                    Resources.currentSprite = world.get(Resources.currentSlot);
                    // Each live list-10 entry gets event 2 with 200 and false.
                    Events.emit(2, Resources.currentSlot, Resources.currentSprite.handle, 200, false);
                }
            }
            --GameState.counters[10];
            if (GameState.counters[10] < 0) {
                GameState.counters[10] = 0;
            }
            final IntList list3 = GameState.lists[18];
            ++GameState.counters[18];
            for (int index = 0; index < list3.size; ++index) {
                if (list3.values[index] != -1) {
                    Resources.currentSlot = list3.values[index];
                    // Every list-18 group gets back the speed and layer that freezeGroup stored
                    // for it.
                    unfreezeGroup(Resources.currentSlot);
                }
            }
            --GameState.counters[18];
            if (GameState.counters[18] < 0) {
                GameState.counters[18] = 0;
            }
        }
        else if (((Integer)Resources.valueMap.get(Resources.currentId)).intValue() != 5760L
                && ((Integer)Resources.valueMap.get(Resources.currentId)).intValue() != 8640L) {
            if (((Integer)Resources.valueMap.get(Resources.currentId)).intValue() == 14400L) {
                final IntList list = GameState.lists[30];
                ++GameState.counters[30];
                for (int index = 0; index < list.size; ++index) {
                    if (list.values[index] != -1) {
                        Resources.currentSlot = list.values[index];
                        queueShortAlarm(Resources.currentSlot);
                    }
                }
                --GameState.counters[30];
                if (GameState.counters[30] < 0) {
                    GameState.counters[30] = 0;
                }
            }
            else if (((Integer)Resources.valueMap.get(Resources.currentId)).intValue() == 17280L) {
                final IntList list = GameState.lists[30];
                ++GameState.counters[30];
                for (int index = 0; index < list.size; ++index) {
                    if (list.values[index] != -1) {
                        Resources.currentSlot = list.values[index];
                        // Rows are cleared once per live list-30 entry before the menu is rebuilt
                        // on each, so the old rows are gone before openOptionMenu adds new ones.
                        clearOptionRows(Resources.currentSlot);
                    }
                }
                --GameState.counters[30];
                if (GameState.counters[30] < 0) {
                    GameState.counters[30] = 0;
                }
                final IntList list2 = GameState.lists[30];
                ++GameState.counters[30];
                for (int index = 0; index < list2.size; ++index) {
                    if (list2.values[index] != -1) {
                        Resources.currentSlot = list2.values[index];
                        openOptionMenu(Resources.currentSlot);
                    }
                }
                --GameState.counters[30];
                if (GameState.counters[30] < 0) {
                    GameState.counters[30] = 0;
                }
            }
        }
        else {
            final IntList list = GameState.lists[30];
            ++GameState.counters[30];
            for (int index = 0; index < list.size; ++index) {
                if (list.values[index] != -1) {
                    Resources.currentSlot = list.values[index];
                    // currentId is still the dispatching id here, because openConfirmation restores
                    // it, so every list-30 entry gets the dispatcher's value.
                    openConfirmation(Resources.currentSlot, ((Integer)Resources.valueMap.get(Resources.currentId)).intValue());
                }
            }
            --GameState.counters[30];
            if (GameState.counters[30] < 0) {
                GameState.counters[30] = 0;
            }
        }
        Resources.currentId = currentId;
        Resources.currentSlot = currentSlot;
        Resources.savedList = savedList;
    }

    /**
     * Requests screen Units.convert(8640), the game, as revealUpTo requests 5760, the menu.
     */
    public static final void requestGameScreen(final int id) {
        final int currentId = Resources.currentId;
        final int currentSlot = Resources.currentSlot;
        final IntList savedList = Resources.savedList;
        Resources.currentId = id;
        GameCanvas.instance.requestScreen(Units.convert(8640L), false);
        Resources.currentId = currentId;
        Resources.currentSlot = currentSlot;
        Resources.savedList = savedList;
    }

    /**
     * Makes the two page arrows. The first starts 43200 from x = 0; the second ends 43200 before
     * 691200, since x = 648000 - spanX. The first is added to memberMap with value 2880 and link
     * 0. The second is added to timeMap with value 0, and so with tag 36, and link 2880. These are
     * the lists and links that showPage changes at its outer steps.
     */
    public static final void spawnPageArrows(final int id) {
        GameState world = GameCanvas.instance.world;
        final int currentId = Resources.currentId;
        final int currentSlot = Resources.currentSlot;
        final IntList savedList = Resources.savedList;
        Resources.currentId = id;
        final int sprite = SceneLoader.createSprite(41, Layout.defaultX(), Layout.defaultY(), Integer.MAX_VALUE, false, 34, true);
        final int currentId2 = Resources.currentId;
        final int sourceId = Resources.sourceId;
        Resources.sourceId = Resources.currentId;
        Resources.currentId = sprite;
        Events.emit(Resources.currentSprite = world.get(Resources.currentId), 43200, 915840);
        setValueAndTag(Resources.currentId, 2880L);
        ItemList members = (ItemList)Resources.memberMap.get(Resources.sourceId);
        if (members.count > 0) {
            Resources.memberMap.put(Resources.sourceId, members.clone());
            members = (ItemList)Resources.memberMap.get(Resources.sourceId);
        }
        members.add(Resources.currentId);
        setArrowEnabled(Resources.currentId, 0L);
        Resources.currentId = currentId2;
        Resources.sourceId = sourceId;
        final int sprite2 = SceneLoader.createSprite(41, Layout.defaultX(), Layout.defaultY(), Integer.MAX_VALUE, false, 34, true);
        final int currentId3 = Resources.currentId;
        final int sourceId2 = Resources.sourceId;
        Resources.sourceId = Resources.currentId;
        Resources.currentId = sprite2;
        Events.emit(Resources.currentSprite = world.get(Resources.currentId), (int)(648000L - Layout.spanX(world, Resources.currentId)), 915840);
        setValueAndTag(Resources.currentId, 0L);
        ItemList timed = (ItemList)Resources.timeMap.get(Resources.sourceId);
        if (timed.count > 0) {
            Resources.timeMap.put(Resources.sourceId, timed.clone());
            timed = (ItemList)Resources.timeMap.get(Resources.sourceId);
        }
        timed.add(Resources.currentId);
        setArrowEnabled(Resources.currentId, 2880L);
        Resources.currentId = currentId3;
        Resources.sourceId = sourceId2;
        Resources.currentId = currentId;
        Resources.currentSlot = currentSlot;
        Resources.savedList = savedList;
    }

    public static final void setEndLabels(final int id) {
        // Writes Texts entries 47 and 48 to labels 1 and 0, in that order.
        GameState world = GameCanvas.instance.world;
        final int currentId = Resources.currentId;
        final int currentSlot = Resources.currentSlot;
        final IntList savedList = Resources.savedList;
        Resources.currentId = id;
        world.view(Resources.currentId).setLabel(1, Texts.entries[47]);
        world.view(Resources.currentId).setLabel(0, Texts.entries[48]);
        Resources.currentId = currentId;
        Resources.currentSlot = currentSlot;
        Resources.savedList = savedList;
    }

    public static final void queueSignalIfIdle(final int id) {
        // Emits event 1 with 39, 0 and false only when Events.isBusy() is false. While busy,
        // nothing is sent, and this method schedules no retry.
        final int currentId = Resources.currentId;
        final int currentSlot = Resources.currentSlot;
        final IntList savedList = Resources.savedList;
        Resources.currentId = id;
        if (Events.isBusy()) {
            Resources.stats[6] = Resources.stats[6];
        }
        else {
            Events.emit(1, 39, 0, false);
        }
        Resources.currentId = currentId;
        Resources.currentSlot = currentSlot;
        Resources.savedList = savedList;
    }

    public static final void tagByValue(final int id) {
        // valueMap 2880 gives tag 37; any other value gives 38.
        GameState world = GameCanvas.instance.world;
        final int currentId = Resources.currentId;
        final int currentSlot = Resources.currentSlot;
        final IntList savedList = Resources.savedList;
        Resources.currentId = id;
        if (((Integer)Resources.valueMap.get(Resources.currentId)).intValue() == 2880L) {
            Resources.currentSprite = world.get(Resources.currentId);
            Events.tag(world, Resources.currentSprite, 37);
        }
        else {
            Resources.currentSprite = world.get(Resources.currentId);
            Events.tag(world, Resources.currentSprite, 38);
        }
        Resources.currentId = currentId;
        Resources.currentSlot = currentSlot;
        Resources.savedList = savedList;
    }

    public static final void tagByValueAlt(final int id) {
        // valueMap 2880 gives tag 34; any other value gives 36.
        GameState world = GameCanvas.instance.world;
        final int currentId = Resources.currentId;
        final int currentSlot = Resources.currentSlot;
        final IntList savedList = Resources.savedList;
        Resources.currentId = id;
        if (((Integer)Resources.valueMap.get(Resources.currentId)).intValue() == 2880L) {
            Resources.currentSprite = world.get(Resources.currentId);
            Events.tag(world, Resources.currentSprite, 34);
        }
        else {
            Resources.currentSprite = world.get(Resources.currentId);
            Events.tag(world, Resources.currentSprite, 36);
        }
        Resources.currentId = currentId;
        Resources.currentSlot = currentSlot;
        Resources.savedList = savedList;
    }

    public static final void queueTagThirtyTwo(final int id) {
        // Tags the sprite with 32, the same call that tagThirtyTwo makes.
        GameState world = GameCanvas.instance.world;
        final int currentId = Resources.currentId;
        final int currentSlot = Resources.currentSlot;
        final IntList savedList = Resources.savedList;
        Resources.currentId = id;
        Resources.currentSprite = world.get(Resources.currentId);
        Events.tag(world, Resources.currentSprite, 32);
        Resources.currentId = currentId;
        Resources.currentSlot = currentSlot;
        Resources.savedList = savedList;
    }

    public static final void queueAlarmThirteen(final int id) {
        // Emits event 13 for the sprite handle with 500 and false, where queueTimedAlarm uses
        // event 14 with true.
        GameState world = GameCanvas.instance.world;
        final int currentId = Resources.currentId;
        final int currentSlot = Resources.currentSlot;
        final IntList savedList = Resources.savedList;
        Resources.currentId = id;
        Resources.currentSprite = world.get(Resources.currentId);
        Events.emit(13, Resources.currentId, Resources.currentSprite.handle, 500, false);
        Resources.currentId = currentId;
        Resources.currentSlot = currentSlot;
        Resources.savedList = savedList;
    }
}
