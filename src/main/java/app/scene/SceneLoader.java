/*
 * Builds each scene of the game from a packed short array and then runs per-record code handlers.
 * A load method sets the map and builder settings, then hands Resources.collections[n] to
 * parseSpriteCollection. That parser turns each entry into a record through createEffect,
 * createObject or createSprite, and returns the new ids in collection order. The loader then sets
 * animations by position in two passes and calls applyTriggers, which dispatches on each flagged
 * code of a record and may create child records and recurse into them. Methods share
 * Resources.currentId, anchorId, result and currentRecord, saving and restoring them around nested
 * work. initDefaults and resetDefaults seed and clear per-id map entries by code.
 */
package app.scene;

import engine.Clock;
import engine.Events;
import engine.IdSet;
import engine.IntList;
import engine.Layout;
import engine.Record;
import engine.Resources;
import engine.SceneBuilder;
import engine.Tileset;
import engine.Units;

/**
 * Every field is static, so all loaders share one canvas and one world. The constructor must run
 * before any create method is called.
 */
public final class SceneLoader {
    /**
     * Set to the newest loader by the constructor.
     */
    private static SceneLoader instance = null;
    /**
     * Set by the constructor alongside world.
     */
    private static GameCanvas canvas;
    /**
     * The GameState that the three create methods add records to. It is null until a loader has
     * been constructed.
     */
    private static GameState world;

    /**
     * Adds one record for the given type and returns its id, or -1 when the type is -2 or
     * unlisted. ic, id and dep go straight to Record.create. parseSpriteCollection passes them
     * already multiplied by 2880, and applyTriggers passes the Layout defaults with dep
     * Integer.MAX_VALUE. Each case fixes the definition index, two constants and the image. When
     * update is true, the sprite just added also gets a fixed animation.
     */
    public static int createObject(int type, int ic, int id, int dep, boolean bool, boolean update) {
        // Resources.result serves as scratch space for the new id, so the caller's value is kept
        // here and put back before the normal return.
        int tempResult = Resources.result;
        // The -1 stays in place when a case adds nothing, so type -2 ends up returning -1.
        Resources.result = -1;
        switch (type) {
            // Type -2 is accepted but creates nothing. It still reaches the restore step below,
            // whereas unlisted types return -1 directly from the default case.
            case -2:
                break;
            case 3:
                // getSprite must follow addRecord because it looks up the id that addRecord just
                // stored in result.
                Resources.result = world.addRecord(Record.create(Resources.spriteDefs[23], 232, 33, ic, id, dep, Resources.images[1], bool));
                if (update) {
                    world.getSprite(Resources.result).setAnimation(Resources.animations[8]);
                }
                break;
            case 4:
                Resources.result = world.addRecord(Record.create(Resources.spriteDefs[24], 10, 11, ic, id, dep, Resources.images[0], bool));
                if (update) {
                    world.getSprite(Resources.result).setAnimation(Resources.animations[9]);
                }
                break;
            case 9:
                Resources.result = world.addRecord(Record.create(Resources.spriteDefs[29], 252, 50, ic, id, dep, Resources.images[4], bool));
                if (update) {
                    world.getSprite(Resources.result).setAnimation(Resources.animations[12]);
                }
                break;
            case 14:
                Resources.result = world.addRecord(Record.create(Resources.spriteDefs[36], 122, 36, ic, id, dep, Resources.images[4], bool));
                if (update) {
                    world.getSprite(Resources.result).setAnimation(Resources.animations[13]);
                }
                break;
            case 15:
                Resources.result = world.addRecord(Record.create(Resources.spriteDefs[38], 230, 65, ic, id, dep, Resources.images[1], bool));
                if (update) {
                    world.getSprite(Resources.result).setAnimation(Resources.animations[14]);
                }
                break;
            case 16:
                Resources.result = world.addRecord(Record.create(Resources.spriteDefs[39], 134, 93, ic, id, dep, Resources.images[4], bool));
                if (update) {
                    world.getSprite(Resources.result).setAnimation(Resources.animations[15]);
                }
                break;
            case 19:
                Resources.result = world.addRecord(Record.create(Resources.spriteDefs[19], 48, 400, ic, id, dep, Resources.images[0], bool));
                if (update) {
                    world.getSprite(Resources.result).setAnimation(Resources.animations[6]);
                }
                break;
            case 21:
                Resources.result = world.addRecord(Record.create(Resources.spriteDefs[18], 48, 48, ic, id, dep, Resources.images[0], bool));
                if (update) {
                    world.getSprite(Resources.result).setAnimation(Resources.animations[5]);
                }
                break;
            case 26:
                Resources.result = world.addRecord(Record.create(Resources.spriteDefs[57], 50, 50, ic, id, dep, Resources.images[0], bool));
                if (update) {
                    world.getSprite(Resources.result).setAnimation(Resources.animations[19]);
                }
                break;
            case 32:
                Resources.result = world.addRecord(Record.create(Resources.spriteDefs[12], 100, 20, ic, id, dep, Resources.images[0], bool));
                if (update) {
                    world.getSprite(Resources.result).setAnimation(Resources.animations[0]);
                }
                break;
            case 33:
                Resources.result = world.addRecord(Record.create(Resources.spriteDefs[13], 160, 120, ic, id, dep, Resources.images[1], bool));
                if (update) {
                    world.getSprite(Resources.result).setAnimation(Resources.animations[1]);
                }
                break;
            case 38:
                Resources.result = world.addRecord(Record.create(Resources.spriteDefs[15], 205, 199, ic, id, dep, Resources.images[1], bool));
                if (update) {
                    world.getSprite(Resources.result).setAnimation(Resources.animations[3]);
                }
                break;
            case 39:
                Resources.result = world.addRecord(Record.create(Resources.spriteDefs[50], 20, 20, ic, id, dep, Resources.images[0], bool));
                if (update) {
                    world.getSprite(Resources.result).setAnimation(Resources.animations[16]);
                }
                break;
            case 44:
                Resources.result = world.addRecord(Record.create(Resources.spriteDefs[16], 48, 48, ic, id, dep, Resources.images[2], bool));
                if (update) {
                    world.getSprite(Resources.result).setAnimation(Resources.animations[4]);
                }
                break;
            case 50:
                Resources.result = world.addRecord(Record.create(Resources.spriteDefs[53], 155, 40, ic, id, dep, Resources.images[12], bool));
                if (update) {
                    world.getSprite(Resources.result).setAnimation(Resources.animations[18]);
                }
                break;
            default:
                return -1;
        }
        int sceneObjectId = Resources.result;
        // The new id has already been copied out, so the caller's result can be restored.
        Resources.result = tempResult;
        return sceneObjectId;
    }

    /**
     * Adds a record built from a definition alone, with no position, depth or image, and returns
     * its id or -1. Only kind-0 collection entries reach it.
     */
    private static int createEffect(int type, boolean update) {
        int tempResult = Resources.result;
        Resources.result = -1;
        switch (type) {
            case -2:
                break;
            case 1:
                Resources.result = world.addRecord(Record.create(Resources.spriteDefs[22]));
                break;
            case 5:
                Resources.result = world.addRecord(Record.create(Resources.spriteDefs[25]));
                break;
            case 10:
                Resources.result = world.addRecord(Record.create(Resources.spriteDefs[31]));
                if (update) {
                    // Type 10 is the only case that uses update. Instead of setting an animation,
                    // it stores 288000 (100 units of 2880) in counters for the new id.
                    Resources.counters.put(Resources.result, new Integer(288000));
                }
                break;
            case 11:
                Resources.result = world.addRecord(Record.create(Resources.spriteDefs[32]));
                break;
            case 13:
                Resources.result = world.addRecord(Record.create(Resources.spriteDefs[35]));
                break;
            default:
                return -1;
        }
        int sceneObjectId = Resources.result;
        Resources.result = tempResult;
        return sceneObjectId;
    }

    /**
     * Stores the canvas and world in static fields shared by every instance, so the last loader
     * constructed wins. createObject, createSprite and createEffect use this world and throw
     * NullPointerException if no loader has been built. The load methods and applyTriggers look
     * records up in GameCanvas.instance.world instead, so ids only resolve there when both refer to
     * the same GameState.
     */
    public SceneLoader(GameCanvas canvas, GameState world) {
        instance = this;
        SceneLoader.canvas = canvas;
        SceneLoader.world = world;
    }

    /**
     * Works like createObject but takes an extra st value. Each case passes its own type number
     * and st as the second and third arguments of Record.create, ahead of its two constants. Cases
     * with a null image never set an animation, so update has no effect for them. Returns the new
     * id, or -1 for type -2 and for unlisted types.
     */
    public static int createSprite(int type, int ic, int id, int dep, boolean bool, int st, boolean update) {
        int tempResult = Resources.result;
        Resources.result = -1;
        switch (type) {
            case -2:
                break;
            case 6:
                Resources.result = world.addRecord(Record.create(Resources.spriteDefs[26], 6, st, 196, 22, ic, id, dep, null, bool));
                break;
            case 7:
                Resources.result = world.addRecord(Record.create(Resources.spriteDefs[27], 7, st, 155, 59, ic, id, dep, Resources.images[3], bool));
                if (update) {
                    world.getSprite(Resources.result).setAnimation(Resources.animations[10]);
                }
                break;
            case 8:
                Resources.result = world.addRecord(Record.create(Resources.spriteDefs[28], 8, st, 155, 59, ic, id, dep, Resources.images[3], bool));
                if (update) {
                    world.getSprite(Resources.result).setAnimation(Resources.animations[11]);
                }
                break;
            case 12:
                Resources.result = world.addRecord(Record.create(Resources.spriteDefs[33], 12, st, 240, 48, ic, id, dep, null, bool));
                break;
            case 17:
                Resources.result = world.addRecord(Record.create(Resources.spriteDefs[20], 17, st, 48, 48, ic, id, dep, Resources.images[1], bool));
                if (update) {
                    world.getSprite(Resources.result).setAnimation(Resources.animations[7]);
                }
                break;
            case 22:
                Resources.result = world.addRecord(Record.create(Resources.spriteDefs[21], 22, st, 50, 50, ic, id, dep, null, bool));
                break;
            case 23:
                Resources.result = world.addRecord(Record.create(Resources.spriteDefs[17], 23, st, 50, 50, ic, id, dep, null, bool));
                break;
            case 28:
                Resources.result = world.addRecord(Record.create(Resources.spriteDefs[52], 28, st, 36, 36, ic, id, dep, null, bool));
                break;
            case 30:
                // Type 30 is the only case in either create method that uses animation 42.
                Resources.result = world.addRecord(Record.create(Resources.spriteDefs[59], 30, st, 189, 262, ic, id, dep, Resources.images[1], bool));
                if (update) {
                    world.getSprite(Resources.result).setAnimation(Resources.animations[42]);
                }
                break;
            case 31:
                Resources.result = world.addRecord(Record.create(Resources.spriteDefs[14], 31, st, 120, 46, ic, id, dep, Resources.images[1], bool));
                if (update) {
                    world.getSprite(Resources.result).setAnimation(Resources.animations[2]);
                }
                break;
            case 35:
                Resources.result = world.addRecord(Record.create(Resources.spriteDefs[4], 35, st, 187, 78, ic, id, dep, null, bool));
                break;
            case 36:
                Resources.result = world.addRecord(Record.create(Resources.spriteDefs[5], 36, st, 140, 115, ic, id, dep, null, bool));
                break;
            case 37:
                Resources.result = world.addRecord(Record.create(Resources.spriteDefs[6], 37, st, 157, 198, ic, id, dep, null, bool));
                break;
            case 40:
                Resources.result = world.addRecord(Record.create(Resources.spriteDefs[51], 40, st, 92, 43, ic, id, dep, Resources.images[1], bool));
                if (update) {
                    world.getSprite(Resources.result).setAnimation(Resources.animations[17]);
                }
                break;
            case 41:
                Resources.result = world.addRecord(Record.create(Resources.spriteDefs[3], 41, st, 50, 50, ic, id, dep, null, bool));
                break;
            case 51:
                Resources.result = world.addRecord(Record.create(Resources.spriteDefs[7], 51, st, 190, 154, ic, id, dep, null, bool));
                break;
            case 52:
                Resources.result = world.addRecord(Record.create(Resources.spriteDefs[54], 52, st, 121, 280, ic, id, dep, null, bool));
                break;
            case 53:
                Resources.result = world.addRecord(Record.create(Resources.spriteDefs[55], 53, st, 120, 280, ic, id, dep, null, bool));
                break;
            case 54:
                Resources.result = world.addRecord(Record.create(Resources.spriteDefs[56], 54, st, 240, 72, ic, id, dep, null, bool));
                break;
            case 55:
                Resources.result = world.addRecord(Record.create(Resources.spriteDefs[8], 55, st, 180, 49, ic, id, dep, null, bool));
                break;
            case 56:
                Resources.result = world.addRecord(Record.create(Resources.spriteDefs[9], 56, st, 180, 49, ic, id, dep, null, bool));
                break;
            case 57:
                Resources.result = world.addRecord(Record.create(Resources.spriteDefs[10], 57, st, 180, 141, ic, id, dep, null, bool));
                break;
            case 58:
                Resources.result = world.addRecord(Record.create(Resources.spriteDefs[11], 58, st, 180, 109, ic, id, dep, null, bool));
                break;
            case 64:
                Resources.result = world.addRecord(Record.create(Resources.spriteDefs[0], 64, st, 21, 12, ic, id, dep, null, bool));
                break;
            case 65:
                Resources.result = world.addRecord(Record.create(Resources.spriteDefs[1], 65, st, 21, 12, ic, id, dep, null, bool));
                break;
            case 66:
                Resources.result = world.addRecord(Record.create(Resources.spriteDefs[2], 66, st, 207, 12, ic, id, dep, null, bool));
                break;
            case 67:
                Resources.result = world.addRecord(Record.create(Resources.spriteDefs[40], 67, st, 14, 14, ic, id, dep, null, bool));
                break;
            case 68:
                Resources.result = world.addRecord(Record.create(Resources.spriteDefs[41], 68, st, 23, 23, ic, id, dep, null, bool));
                break;
            case 69:
                Resources.result = world.addRecord(Record.create(Resources.spriteDefs[42], 69, st, 34, 34, ic, id, dep, null, bool));
                break;
            case 70:
                Resources.result = world.addRecord(Record.create(Resources.spriteDefs[43], 70, st, 19, 19, ic, id, dep, null, bool));
                break;
            case 71:
                Resources.result = world.addRecord(Record.create(Resources.spriteDefs[44], 71, st, 31, 31, ic, id, dep, null, bool));
                break;
            case 72:
                Resources.result = world.addRecord(Record.create(Resources.spriteDefs[45], 72, st, 47, 47, ic, id, dep, null, bool));
                break;
            case 73:
                Resources.result = world.addRecord(Record.create(Resources.spriteDefs[46], 73, st, 28, 28, ic, id, dep, null, bool));
                break;
            case 74:
                Resources.result = world.addRecord(Record.create(Resources.spriteDefs[47], 74, st, 47, 47, ic, id, dep, null, bool));
                break;
            case 75:
                Resources.result = world.addRecord(Record.create(Resources.spriteDefs[48], 75, st, 71, 71, ic, id, dep, null, bool));
                break;
            case 76:
                Resources.result = world.addRecord(Record.create(Resources.spriteDefs[49], 76, st, 206, 60, ic, id, dep, null, bool));
                break;
            default:
                return -1;
        }
        int sceneObjectId = Resources.result;
        Resources.result = tempResult;
        return sceneObjectId;
    }

    /**
     * Builds the score screen from tileset 5 and collection 5. The loop index i is the object's
     * position in the collection, so reordering the collection changes which object gets which
     * animation and triggers.
     */
    public static final void loadScoreScreen() {
        GameState w = GameCanvas.instance.world;

        // The map is set before the builder calls, so the tileset is already in place when begin
        // and prepare run.
        w.setMap(Tileset.load(5));

        SceneBuilder.setSize(300, 500);
        SceneBuilder.setBackground(-1);
        SceneBuilder.begin(w);
        SceneBuilder.prepare(w);

        // Each load method pairs collection n with tileset n. The exception is the loading screen,
        // which uses collection 0 and sets no map.
        short[] tempInts = Resources.collections[5];
        int[] createObjectIds = parseSpriteCollection(tempInts);

        // All animations are set in a first pass and triggers applied in a second, so every object
        // has its animation before any trigger runs.
        for (int i = 0; i < createObjectIds.length; i++) {
            // currentId and result are both set to the object's id, so the switch body and any
            // nested call see it as the current object.
            Resources.currentId = Resources.result = createObjectIds[i];

            switch (i) {
                case 0:
                    w.getSprite(Resources.result).setAnimation(Resources.animations[14]);
                    break;
                case 1:
                    w.getSprite(Resources.result).setAnimation(Resources.animations[15]);
                    break;
            }
        }

        for (int i = 0; i < createObjectIds.length; i++) {
            Resources.currentId = Resources.result = createObjectIds[i];

            switch (i) {
                case 0:
                case 1:
                    applyTriggers(Resources.result);
                    break;
            }
        }

        // finishLoad runs only after both passes, so every listed object has its animation and
        // triggers first.
        GameCanvas.instance.finishLoad();
    }

    /**
     * Builds the loading screen from collection 0. Unlike the other loaders, it never calls
     * setMap, so the world keeps whatever map it already had. Object 1 gets animation 8 in the
     * first pass, and in the second pass it is hidden after its triggers run.
     */
    public static final void loadLoadingScreen() {
        GameState w = GameCanvas.instance.world;

        SceneBuilder.setSize(240, 400);
        SceneBuilder.setBackground(-16777216);
        SceneBuilder.begin(w);
        SceneBuilder.prepare(w);

        short[] tempInts = Resources.collections[0];
        int[] createObjectIds = parseSpriteCollection(tempInts);

        for (int i = 0; i < createObjectIds.length; i++) {
            Resources.currentId = Resources.result = createObjectIds[i];

            switch (i) {
                case 1:
                    w.getSprite(Resources.result).setAnimation(Resources.animations[8]);
                    break;
            }
        }

        for (int i = 0; i < createObjectIds.length; i++) {
            Resources.currentId = Resources.result = createObjectIds[i];

            switch (i) {
                case 0:
                    applyTriggers(Resources.result);
                    break;

                case 1:
                    // Triggers run while the record is still shown, and it is hidden
                    // afterwards. applyTriggers restored currentId, so the record fetched is
                    // object 1's.
                    applyTriggers(Resources.result);
                    // currentRecord is fetched again here because the nested applyTriggers call
                    // leaves it on the last record it handled.
                    Resources.currentRecord = w.getRecord(Resources.currentId);
                    Events.setVisible(Resources.currentRecord, false);
                    break;
            }
        }

        GameCanvas.instance.finishLoad();
    }

    /**
     * Builds the title screen from tileset 1 and collection 1. Only the first object gets an
     * override animation (9) and triggers. Any further entries are created and left as parsed.
     */
    public static final void loadTitleScreen() {
        GameState w = GameCanvas.instance.world;

        w.setMap(Tileset.load(1));

        SceneBuilder.setSize(500, 500);
        SceneBuilder.setBackground(-1);
        SceneBuilder.begin(w);
        SceneBuilder.prepare(w);

        short[] tempInts = Resources.collections[1];
        int[] createObjectIds = parseSpriteCollection(tempInts);

        for (int i = 0; i < createObjectIds.length; i++) {
            Resources.currentId = Resources.result = createObjectIds[i];

            switch (i) {
                case 0:
                    w.getSprite(Resources.result).setAnimation(Resources.animations[9]);
                    break;
            }
        }

        for (int i = 0; i < createObjectIds.length; i++) {
            Resources.currentId = Resources.result = createObjectIds[i];

            switch (i) {
                case 0:
                    applyTriggers(Resources.result);
                    break;
            }
        }

        GameCanvas.instance.finishLoad();
    }

    /**
     * Builds the main menu from tileset 2 and collection 2. Objects 2 to 4 get animations 10, 11
     * and 12, and objects 0 to 4 all get triggers. With fewer than five entries, the cases for
     * missing positions are simply never reached.
     */
    public static final void loadMainMenu() {
        GameState w = GameCanvas.instance.world;

        w.setMap(Tileset.load(2));

        SceneBuilder.setSize(500, 500);
        SceneBuilder.setBackground(-1);
        SceneBuilder.begin(w);
        SceneBuilder.prepare(w);

        short[] tempInts = Resources.collections[2];
        int[] createObjectIds = parseSpriteCollection(tempInts);

        for (int i = 0; i < createObjectIds.length; i++) {
            Resources.currentId = Resources.result = createObjectIds[i];

            switch (i) {
                case 2:
                    w.getSprite(Resources.result).setAnimation(Resources.animations[10]);
                    break;
                case 3:
                    w.getSprite(Resources.result).setAnimation(Resources.animations[11]);
                    break;
                case 4:
                    w.getSprite(Resources.result).setAnimation(Resources.animations[12]);
                    break;
            }
        }

        for (int i = 0; i < createObjectIds.length; i++) {
            Resources.currentId = Resources.result = createObjectIds[i];

            switch (i) {
                case 0:
                case 1:
                case 2:
                case 3:
                case 4:
                    applyTriggers(Resources.result);
                    break;
            }
        }

        GameCanvas.instance.finishLoad();
    }

    /**
     * Builds the game screen from tileset 3 and collection 3. It runs triggers on the first three
     * objects and sets no override animations.
     */
    public static final void loadGameScreen() {
        GameState w = GameCanvas.instance.world;

        w.setMap(Tileset.load(3));

        SceneBuilder.setSize(300, 400);
        SceneBuilder.setBackground(-8355712);
        SceneBuilder.begin(w);
        SceneBuilder.prepare(w);

        short[] tempInts = Resources.collections[3];
        int[] createObjectIds = parseSpriteCollection(tempInts);

        // This pass only sets currentId and result. It assigns no animations, so each object keeps
        // whatever createObject or createSprite gave it.
        for (int i = 0; i < createObjectIds.length; i++) {
            Resources.currentId = Resources.result = createObjectIds[i];
        }

        for (int i = 0; i < createObjectIds.length; i++) {
            Resources.currentId = Resources.result = createObjectIds[i];

            switch (i) {
                case 0:
                case 1:
                case 2:
                    applyTriggers(Resources.result);
                    break;
            }
        }

        // This emit runs after all triggers and before finishLoad, with Integer.MAX_VALUE as its
        // second argument instead of a record id.
        Events.emit(8, Integer.MAX_VALUE, 1, true);

        GameCanvas.instance.finishLoad();
    }

    /**
     * Builds the how-to-play screen from tileset 4 and collection 4. Object 1 gets animation 13,
     * and objects 0 and 1 get triggers.
     */
    public static final void loadHowToPlay() {
        GameState w = GameCanvas.instance.world;

        w.setMap(Tileset.load(4));

        SceneBuilder.setSize(500, 500);
        SceneBuilder.setBackground(-1);
        SceneBuilder.begin(w);
        SceneBuilder.prepare(w);

        short[] tempInts = Resources.collections[4];
        int[] createObjectIds = parseSpriteCollection(tempInts);

        for (int i = 0; i < createObjectIds.length; i++) {
            Resources.currentId = Resources.result = createObjectIds[i];

            switch (i) {
                case 1:
                    w.getSprite(Resources.result).setAnimation(Resources.animations[13]);
                    break;
            }
        }

        for (int i = 0; i < createObjectIds.length; i++) {
            Resources.currentId = Resources.result = createObjectIds[i];

            switch (i) {
                case 0:
                case 1:
                    applyTriggers(Resources.result);
                    break;
            }
        }

        GameCanvas.instance.finishLoad();
    }

    /**
     * Runs the code handlers of record id. Codes are visited from last to first, and only codes
     * whose GameState.flags entry has bit 0x4 set reach the switch. Handlers may add records and
     * call applyTriggers on them, so calls nest. currentId, result and savedList are saved and
     * restored here. currentRecord is not restored, so after a nested call it points at the last
     * record handled, and callers re-read it when they need it.
     */
    public static final void applyTriggers(int id) {
        GameState w = GameCanvas.instance.world;
        int tempId = Resources.currentId;
        int tempResult = Resources.result;
        IntList tempList = Resources.savedList;
        Resources.currentId = id;
        Record record = w.getRecord(id);

        // markDirty runs once per call, right after the first code visited (the last in the
        // array), whether or not that code was flagged. A record with an empty codes array is
        // never marked.
        boolean marked = false;
        for (int i = record.codes.length - 1; i >= 0; i--) {
            short code = record.codes[i];

            // flags is indexed by the code itself, so every code must be a valid, non-negative
            // index into GameState.flags.
            if ((GameState.flags[code] & 0x4) != 0) {
                // This is reset for each flagged code because a nested applyTriggers inside an
                // earlier handler will have pointed currentRecord at another record.
                Resources.currentRecord = record;

                switch (code) {
                    case 1:
                        // The new record uses the same arguments as createSprite type 76 with st
                        // 4, placed at the layout defaults with depth Integer.MAX_VALUE. Its own
                        // triggers run at once.
                        applyTriggers(w.addRecord(Record.create(Resources.spriteDefs[49], 76, 4, 206, 60, Layout.defaultX(), Layout.defaultY(), Integer.MAX_VALUE, null, false)));

                        // currentId is this record's id again because the nested applyTriggers
                        // restored it.
                        SeasonScheduler.buildLoadingBar(Resources.currentId);
                        break;

                    case 4:
                        // The handle comes from currentRecord, which was set to this record just
                        // above.
                        Events.emit(17, Resources.currentId, Resources.currentRecord.handle, 1660, true);

                        w.getSprite(Resources.currentId).setImages(Resources.images[11], Resources.images[11]);
                        break;

                    case 5: {
                        // The new object is type 39 with update true, so it already carries
                        // animation 16 before its triggers run.
                        int objectId = createObject(39, Layout.defaultX(), Layout.defaultY(), Integer.MAX_VALUE, false, true);
                        int savedId = Resources.currentId;
                        int anchorId = Resources.anchorId;

                        // anchorId points at this record and currentId at the new object while its
                        // triggers and startStage(1) run. Both are put back before durations is
                        // written, so the 2880 is stored for this record, not for the new object.
                        Resources.anchorId = Resources.currentId;
                        Resources.currentId = objectId;
                        applyTriggers(objectId);
                        SceneBuilder.startStage(1);
                        Resources.currentId = savedId;
                        Resources.anchorId = anchorId;
                        Resources.durations.put(Resources.currentId, new Integer(2880));
                        break;
                    }

                    case 6:
                        // The first emit takes the id and handle. The second takes the record
                        // itself, with 144000 (50 units of 2880) for both values.
                        Events.emit(11, Resources.currentId, Resources.currentRecord.handle, 70, true);

                        Events.emit(Resources.currentRecord, 144000, 144000);
                        break;

                    case 9:
                        // The label text is totals[0] after Units.convert, written into slots 0
                        // and 3.
                        w.getSprite(Resources.currentId).setLabel(0, Integer.toString(Units.convert(Resources.totals[0])));

                        w.getSprite(Resources.currentId).setLabel(3, Integer.toString(Units.convert(Resources.totals[0])));
                        break;

                    case 10:
                        // Both scheduler calls run before the type 26 object is made, and both
                        // take this record's id.
                        SeasonScheduler.resetSeasonStats(Resources.currentId);

                        SeasonScheduler.buildColumnMarkers(Resources.currentId);

                        // The type 26 object gets animation 19 from createObject before its
                        // triggers run.
                        applyTriggers(createObject(26, Layout.defaultX(), Layout.defaultY(), Integer.MAX_VALUE, false, true));
                        break;

                    case 11: {
                        // These three records use the same arguments as createSprite types 52, 53
                        // and 54 with st 4. Each one's triggers run before the next record is
                        // added.
                        applyTriggers(w.addRecord(Record.create(Resources.spriteDefs[54], 52, 4, 121, 280, Layout.defaultX(), Layout.defaultY(), Integer.MAX_VALUE, null, false)));

                        applyTriggers(w.addRecord(Record.create(Resources.spriteDefs[55], 53, 4, 120, 280, Layout.defaultX(), Layout.defaultY(), Integer.MAX_VALUE, null, false)));

                        applyTriggers(w.addRecord(Record.create(Resources.spriteDefs[56], 54, 4, 240, 72, Layout.defaultX(), Layout.defaultY(), Integer.MAX_VALUE, null, false)));

                        // The guard count marks the list as being iterated.
                        IntList list = GameState.lists[20];
                        GameState.guards[20] += 1;
                        for (int j = 0; j < list.size; j++) {
                            // Entries equal to -1 are empty slots and are skipped. The delay
                            // 2880000 (1000 units of 2880) is the same value initDefaults gives
                            // code 20. result is left on the last id visited.
                            if (list.items[j] != -1) {
                                Resources.result = list.items[j];
                                Resources.delays.put(Resources.result, new Integer(2880000));
                            }
                        }

                        GameState.guards[20] -= 1;
                        // The guard is clamped so it can never drop below zero, even if something
                        // lowered it while the loop ran.
                        if (GameState.guards[20] < 0) {
                            GameState.guards[20] = 0;
                        }

                        // The same list is walked a second time, so every member already has its
                        // delay set before launchMover runs on any of them.
                        IntList moverList = GameState.lists[20];
                        GameState.guards[20] += 1;
                        for (int j = 0; j < moverList.size; j++) {
                            if (moverList.items[j] != -1) {
                                Resources.result = moverList.items[j];

                                SeasonScheduler.launchMover(Resources.result);
                            }
                        }

                        GameState.guards[20] -= 1;
                        if (GameState.guards[20] < 0) {
                            GameState.guards[20] = 0;
                        }

                        // The three nested applyTriggers calls left currentRecord on the last
                        // record added, so it is fetched again to get this record's handle.
                        Resources.currentRecord = w.getRecord(Resources.currentId);
                        Events.emit(6, Resources.currentId, Resources.currentRecord.handle, 1000, true);
                        break;
                    }

                    case 12: {
                        // Sets this record's depth to 14400000 (5000 units of 2880) before the
                        // child record is added.
                        SceneBuilder.setDepth(w, Resources.currentRecord, 14400000);

                        // Same arguments as createSprite type 28 with st 31. No triggers are run
                        // on this record.
                        int objectId = w.addRecord(Record.create(Resources.spriteDefs[52], 28, 31, 36, 36, Layout.defaultX(), Layout.defaultY(), Integer.MAX_VALUE, null,
                                false));
                        int savedId = Resources.currentId;
                        int anchorId = Resources.anchorId;
                        int savedResult = Resources.result;
                        Resources.anchorId = Resources.currentId;
                        Resources.currentId = objectId;
                        Resources.result = objectId;
                        // currentRecord switches to the child, which is placed at 17280, 17280 (6
                        // units of 2880 each).
                        Events.emit(Resources.currentRecord = w.getRecord(Resources.currentId), 17280, 17280);

                        // The draw depth is the anchor's depth plus 25920.
                        SceneBuilder.setDepth(w, Resources.currentRecord, Clock.depthOf(w, Resources.anchorId) + 25920);

                        Resources.currentId = savedId;
                        Resources.anchorId = anchorId;
                        Resources.result = savedResult;

                        // The type 50 object carries animation 18. Its triggers run with this
                        // record as anchor, and then it is moved.
                        int linkedId = createObject(50, Layout.defaultX(), Layout.defaultY(), Integer.MAX_VALUE, false, true);
                        int linkedSavedId = Resources.currentId;
                        int linkedAnchorId = Resources.anchorId;

                        Resources.anchorId = Resources.currentId;
                        Resources.currentId = linkedId;
                        applyTriggers(linkedId);
                        // x centres the object on its anchor. 2880L * span / 5760L is half a span,
                        // so x = anchorX + anchorSpan/2 - ownSpan/2. For example, with anchorX
                        // 100000, anchor span 57600 and own span 28800, x = 100000 + 28800 - 14400
                        // = 114400. Long arithmetic keeps 2880 * span from overflowing int once
                        // span passes 745654.
                        Events.emit(Resources.currentRecord = w.getRecord(Resources.currentId), (int) (Layout.spriteX(w, Resources.anchorId)
                                + 2880L * Layout.spanX(w, Resources.anchorId) / 5760L
                                - 2880L * Layout.spanX(w, Resources.currentId) / 5760L),
                                17280);
                        Resources.currentId = linkedSavedId;
                        Resources.anchorId = linkedAnchorId;
                        break;
                    }

                    case 13: {
                        // Starts exactly like case 5: a type 39 object is created, its triggers
                        // run and startStage(1) runs, all with this record as anchor.
                        int objectId = createObject(39, Layout.defaultX(), Layout.defaultY(), Integer.MAX_VALUE, false, true);
                        int savedId = Resources.currentId;
                        int anchorId = Resources.anchorId;

                        Resources.anchorId = Resources.currentId;
                        Resources.currentId = objectId;
                        applyTriggers(objectId);
                        SceneBuilder.startStage(1);
                        Resources.currentId = savedId;
                        Resources.anchorId = anchorId;
                        // This runs after currentId is restored, so the arrows are built for this
                        // record.
                        SeasonScheduler.spawnPageArrows(Resources.currentId);

                        // Same arguments as createSprite type 40 with st 31. Here the animation is
                        // set by hand while result points at the new id.
                        int recordId = w.addRecord(Record.create(Resources.spriteDefs[51], 40, 31, 92, 43, Layout.defaultX(), Layout.defaultY(), Integer.MAX_VALUE, Resources.images[1],
                                false));
                        int recordSavedId = Resources.currentId;
                        int recordAnchorId = Resources.anchorId;
                        int recordSavedResult = Resources.result;
                        Resources.anchorId = Resources.currentId;
                        Resources.currentId = recordId;
                        Resources.result = recordId;

                        w.getSprite(Resources.result).setAnimation(Resources.animations[17]);
                        // x centres the record on 345600 (120 units of 2880), and y is 927360 (322
                        // units).
                        Events.emit(Resources.currentRecord = w.getRecord(Resources.currentId), (int) (345600L
                                - 2880L * Layout.spanX(w, Resources.currentId) / 5760L),
                                927360);
                        Resources.currentId = recordSavedId;
                        Resources.anchorId = recordAnchorId;
                        Resources.result = recordSavedResult;
                        Resources.durations.put(Resources.currentId, new Integer(2880));

                        // durations was set to 2880 just above, so this passes 2880.
                        // setNumberLabels below re-reads the map on every iteration and sees
                        // any change showPage made.
                        SeasonScheduler.showPage(Resources.currentId, ((Integer) Resources.durations.get(Resources.currentId)).intValue());

                        IntList list = GameState.lists[14];
                        GameState.guards[14] += 1;
                        for (int j = 0; j < list.size; j++) {
                            if (list.items[j] != -1) {
                                Resources.result = list.items[j];

                                SeasonScheduler.setNumberLabels(Resources.result, ((Integer) Resources.durations.get(Resources.currentId)).intValue());
                            }
                        }

                        GameState.guards[14] -= 1;
                        if (GameState.guards[14] < 0) {
                            GameState.guards[14] = 0;
                        }

                        // The type 38 object has animation 3. showPageText receives it with 2880L
                        // while it is the current object, and no triggers are run on it.
                        int slotObjectId = createObject(38, Layout.defaultX(), Layout.defaultY(), Integer.MAX_VALUE, false, true);
                        int slotSavedId = Resources.currentId;
                        int slotAnchorId = Resources.anchorId;

                        Resources.anchorId = Resources.currentId;
                        Resources.currentId = slotObjectId;
                        SeasonScheduler.showPageText(slotObjectId, 2880L);
                        Resources.currentId = slotSavedId;
                        Resources.anchorId = slotAnchorId;
                        break;
                    }

                    case 15:
                        Events.emit(15, Resources.currentId, Resources.currentRecord.handle, 70, false);

                        // durations and offsets take the record's current x and y, replacing the
                        // zeros that initDefaults seeds for code 15.
                        Resources.durations.put(Resources.currentId, new Integer(Layout.spriteX(w, Resources.currentId)));

                        Resources.offsets.put(Resources.currentId, new Integer(Layout.spriteY(w, Resources.currentId)));

                        Events.emit(0, 15, 0, false);
                        break;

                    case 16:
                        // Same pattern as case 9, but with stats[7] written into slots 2 and 3.
                        w.getSprite(Resources.currentId).setLabel(2, Integer.toString(Units.convert(Resources.stats[7])));

                        w.getSprite(Resources.currentId).setLabel(3, Integer.toString(Units.convert(Resources.stats[7])));
                        break;

                    case 17:
                        // Depth 28800 is 10 units of 2880. Labels 0 and 1 both take message text
                        // 2.
                        SceneBuilder.setDepth(w, Resources.currentRecord, 28800);

                        w.getSprite(Resources.currentId).setLabel(0, platforms.shared.Messages.texts[2]);

                        w.getSprite(Resources.currentId).setLabel(1, platforms.shared.Messages.texts[2]);
                        break;

                    case 18:
                        // Layer 28800 and vertical speed 86400 are 10 and 30 units of 2880.
                        Events.setLayer(Resources.currentRecord, 28800);

                        Events.setSpeedY(Resources.currentRecord, 86400);
                        break;

                    case 19:
                        // Cases 19, 21 and 32 all put image 11 into slot 5.
                        w.getSprite(Resources.currentId).setImage(5, Resources.images[11]);
                        break;

                    case 21:
                        w.getSprite(Resources.currentId).setImage(5, Resources.images[11]);
                        break;

                    case 23: {
                        // The depth set here equals the amount Clock.advance moves by below,
                        // 4320000 (1500 units of 2880).
                        SceneBuilder.setDepth(w, Resources.currentRecord, 4320000);

                        int savedId = Resources.currentId;
                        int handle = Resources.currentRecord.handle;

                        Clock.advance(4320000L);

                        // savedId and handle were read before Clock.advance. The timer-8 delay is
                        // 288000 plus the elapsed time after advancing by 4320000, then scaled.
                        Events.emit(8, savedId, handle, Units.convert(288000L + Clock.elapsed()), false);

                        Events.emit(9, Resources.currentId, Resources.currentRecord.handle, 100, false);
                        break;
                    }

                    case 26:
                        // Channels are stopped before image slot 6 is replaced.
                        SeasonScheduler.stopChannels(Resources.currentId);

                        w.getSprite(Resources.currentId).setImage(6, Resources.images[11]);
                        break;

                    case 30:
                        // stats[9] is written and the record is placed before openOptionMenu runs.
                        // x centres the record on 345600, and y is 158400 (55 units of 2880).
                        Resources.stats[9] = 2880;

                        Events.emit(Resources.currentRecord, (int) (345600L
                                - 2880L * Layout.spanX(w, Resources.currentId) / 5760L), 158400);

                        SeasonScheduler.openOptionMenu(Resources.currentId);
                        break;

                    case 32:
                        w.getSprite(Resources.currentId).setImage(5, Resources.images[11]);
                        break;

                    case 36:
                        SceneBuilder.setDepth(w, Resources.currentRecord, 0);
                        break;

                    case 39:
                        w.getSprite(Resources.currentId).setImages(Resources.images[11], Resources.images[11]);
                        break;

                    case 44:
                        Events.emit(16, Resources.currentId, Resources.currentRecord.handle, 500, false);
                        break;

                    case 50: {
                        // Applies status labels to every non-empty entry of list 50, with the same
                        // guard handling as list 20 in case 11.
                        IntList list = GameState.lists[50];
                        GameState.guards[50] += 1;
                        for (int j = 0; j < list.size; j++) {
                            if (list.items[j] != -1) {
                                Resources.result = list.items[j];

                                SeasonScheduler.applyStatusLabels(Resources.result);
                            }
                        }

                        GameState.guards[50] -= 1;
                        if (GameState.guards[50] < 0) {
                            GameState.guards[50] = 0;
                        }
                        break;
                    }

                    case 52:
                        // Cases 52, 53 and 54 store -2880, 2880 and 5760 in counters, which is -1,
                        // 1 and 2 units of 2880.
                        Resources.counters.put(Resources.currentId, new Integer(-2880));
                        break;

                    case 53:
                        Resources.counters.put(Resources.currentId, new Integer(2880));
                        break;

                    case 54:
                        Resources.counters.put(Resources.currentId, new Integer(5760));
                        break;

                    case 76:
                        // The start is centered on 345600 as in case 30. The second value is
                        // 576000 minus half the height minus 72000, so a height of 5760 gives
                        // 576000 - 2880 - 72000 = 501120.
                        Events.emit(Resources.currentRecord, (int) (345600L
                                - 2880L * Layout.spanX(w, Resources.currentId) / 5760L), (int) (
                                576000L - 2880L * Layout.spanY(w, Resources.currentId) / 5760L - 72000L));
                        break;

                    // Flagged codes without a case do nothing here.
                    default:
                        break;
                }
            }

            if (!marked) {
                FlagCalculator.getInstance().markDirty(id);
                marked = true;
            }
        }

        // Restoring these lets the load loops and handlers keep working on their own ids after a
        // nested call returns.
        Resources.currentId = tempId;
        Resources.result = tempResult;
        Resources.savedList = tempList;
    }

    /**
     * Seeds per-record values for a code. resetDefaults must remove exactly the same keys
     * for each code, so the two switches change together. Some maps hold an Integer for one code
     * and an IdSet for another: counters is an Integer for 10 and 20 but an IdSet for 13 and 18.
     * Readers therefore need the record's code. Unlisted codes change nothing.
     */
    public static final void initDefaults(short code, int id) {
        int tempId = Resources.currentId;
        // currentId is set to id for the switch and restored at the end. The puts themselves key
        // on id directly.
        Resources.currentId = id;
        switch (code) {
            case 1:
                Resources.durations.put(id, new Integer(0));
                break;

            case 5:
                Resources.durations.put(id, new Integer(0));
                break;

            case 7:
                Resources.durations.put(id, new Integer(0));
                break;

            case 8:
                Resources.durations.put(id, new Integer(0));
                break;

            case 10:
                // Each map gets its own new IdSet, built on the canvas world.
                Resources.offsets.put(id, new IdSet(GameCanvas.instance.world));
                Resources.counters.put(id, new Integer(0));
                Resources.delays.put(id, new Integer(0));
                Resources.holders.put(id, new Integer(0));
                Resources.links.put(id, new IdSet(GameCanvas.instance.world));
                Resources.sources.put(id, new IdSet(GameCanvas.instance.world));
                Resources.targets.put(id, new IdSet(GameCanvas.instance.world));
                Resources.ids.put(id, new IdSet(GameCanvas.instance.world));
                Resources.states.put(id, new Integer(0));
                break;

            case 11:
                Resources.durations.put(id, new Integer(0));
                break;

            case 13:
                Resources.durations.put(id, new Integer(0));
                Resources.counters.put(id, new IdSet(GameCanvas.instance.world));
                Resources.holders.put(id, new IdSet(GameCanvas.instance.world));
                break;

            case 15:
                Resources.durations.put(id, new Integer(0));
                Resources.offsets.put(id, new Integer(0));
                break;

            case 18:
                Resources.durations.put(id, new Integer(0));
                Resources.counters.put(id, new IdSet(GameCanvas.instance.world));
                Resources.delays.put(id, new Integer(0));
                Resources.holders.put(id, new Integer(0));
                Resources.limits.put(id, new Integer(2880));
                Resources.bindings.put(id, new IdSet(GameCanvas.instance.world));
                Resources.sources.put(id, new Integer(0));
                Resources.targets.put(id, new IdSet(GameCanvas.instance.world));
                Resources.values.put(id, new Integer(0));
                Resources.ids.put(id, new Integer(0));
                Resources.states.put(id, new Integer(0));
                Resources.counts.put(id, new Integer(0));
                break;

            case 19:
                Resources.durations.put(id, new Integer(0));
                Resources.offsets.put(id, new Integer(0));
                break;

            case 20:
                // Code 20 starts durations at 288000 (100 units of 2880) and delays at 2880000
                // (1000 units). The delay matches what applyTriggers case 11 writes for list 20
                // members.
                Resources.durations.put(id, new Integer(288000));
                Resources.offsets.put(id, new Integer(0));
                Resources.counters.put(id, new Integer(0));
                Resources.delays.put(id, new Integer(2880000));
                break;

            case 21:
                Resources.offsets.put(id, new IdSet(GameCanvas.instance.world));
                break;

            case 22:
                Resources.durations.put(id, new Integer(0));
                break;

            case 25:
                Resources.durations.put(id, new Integer(288000));
                break;

            case 28:
                Resources.durations.put(id, new Integer(0));
                break;

            case 30:
                Resources.durations.put(id, new Integer(0));
                Resources.offsets.put(id, new Integer(0));
                break;

            case 31:
                Resources.durations.put(id, new Integer(0));
                break;

            case 32:
                Resources.offsets.put(id, new IdSet(GameCanvas.instance.world));
                break;

            case 41:
                Resources.durations.put(id, new Integer(0));
                // Code 41 starts offsets at -2880, one negative unit.
                Resources.offsets.put(id, new Integer(-2880));
                break;

            case 59:
                Resources.durations.put(id, new Integer(0));
                break;

            case 66:
                Resources.durations.put(id, new Integer(0));
                Resources.offsets.put(id, new Integer(0));
                break;

            default:
                break;
        }
        Resources.currentId = tempId;
    }

    /**
     * Removes the keys that initDefaults put in place for the same code and id. It never touches
     * currentId, and it returns at once for unlisted codes without changing anything.
     */
    public static final void resetDefaults(short code, int id) {
        switch (code) {
            case 1:
                Resources.durations.remove(id);
                break;

            case 5:
                Resources.durations.remove(id);
                break;

            case 7:
                Resources.durations.remove(id);
                break;

            case 8:
                Resources.durations.remove(id);
                break;

            // Code 10 removes all nine keys it seeded, including the ones that hold an IdSet.
            case 10:
                Resources.offsets.remove(id);
                Resources.counters.remove(id);
                Resources.delays.remove(id);
                Resources.holders.remove(id);
                Resources.links.remove(id);
                Resources.sources.remove(id);
                Resources.targets.remove(id);
                Resources.ids.remove(id);
                Resources.states.remove(id);
                break;

            case 11:
                Resources.durations.remove(id);
                break;

            case 13:
                Resources.durations.remove(id);
                Resources.counters.remove(id);
                Resources.holders.remove(id);
                break;

            case 15:
                Resources.durations.remove(id);
                Resources.offsets.remove(id);
                break;

            case 18:
                Resources.durations.remove(id);
                Resources.counters.remove(id);
                Resources.delays.remove(id);
                Resources.holders.remove(id);
                Resources.limits.remove(id);
                Resources.bindings.remove(id);
                Resources.sources.remove(id);
                Resources.targets.remove(id);
                Resources.values.remove(id);
                Resources.ids.remove(id);
                Resources.states.remove(id);
                Resources.counts.remove(id);
                break;

            case 19:
                Resources.durations.remove(id);
                Resources.offsets.remove(id);
                break;

            case 20:
                Resources.durations.remove(id);
                Resources.offsets.remove(id);
                Resources.counters.remove(id);
                Resources.delays.remove(id);
                break;

            case 21:
                Resources.offsets.remove(id);
                break;

            case 22:
                Resources.durations.remove(id);
                break;

            case 25:
                Resources.durations.remove(id);
                break;

            case 28:
                Resources.durations.remove(id);
                break;

            case 30:
                Resources.durations.remove(id);
                Resources.offsets.remove(id);
                break;

            case 31:
                Resources.durations.remove(id);
                break;

            case 32:
                Resources.offsets.remove(id);
                break;

            case 41:
                Resources.durations.remove(id);
                Resources.offsets.remove(id);
                break;

            case 59:
                Resources.durations.remove(id);
                break;

            case 66:
                Resources.durations.remove(id);
                Resources.offsets.remove(id);
                break;

            default:
                return;
        }
    }

    // defs[0] holds the entry count; each entry starts with its kind (0, 2 or 3),
    // followed by that kind's fields. Positions are stored in units of 2880.
    private static int[] parseSpriteCollection(short[] defs) {
        int[] spriteIds;
        // With fewer than three shorts, an empty array is returned and defs[0] is never read.
        if (defs.length < 3) {
            spriteIds = new int[0];
        } else {
            // The array is sized from the count, so defs[0] must be at least the number of
            // entries. One entry more than the count throws ArrayIndexOutOfBoundsException, while
            // unused slots stay 0.
            spriteIds = new int[defs[0]];

            int spriteIdTracker = 0;

            // Each case advances i to the next entry's kind, so entries must sit back to back with
            // nothing between them.
            for (int i = 1; i < defs.length; ) {
                switch (defs[i]) {
                    case 0:
                        // Kind 0 takes [0, type, update], and update is true only for the value 1.
                        spriteIds[(spriteIdTracker++)] = createEffect(defs[(i + 1)], defs[(i + 2)] == 1);
                        i += 3;
                        break;

                    case 2:
                        // Kind 2 takes [2, type, ic, id, dep, flag, update], with ic, id and dep
                        // scaled by 2880. For example, defs {1, 2, 39, 10, 20, 5, 0, 1} produces
                        // createObject(39, 28800, 57600, 14400, false, true). A short times 2880
                        // stays within int: 32767 * 2880 = 94368960.
                        spriteIds[(spriteIdTracker++)] = createObject(defs[(i + 1)], defs[(i + 2)] * 2880, defs[(i + 3)] * 2880,
                                defs[(i + 4)] * 2880, defs[(i + 5)] == 1, defs[(i + 6)] == 1);
                        i += 7;
                        break;

                    case 3:
                        // Kind 3 inserts st before update: [3, type, ic, id, dep, flag, st,
                        // update]. st is passed unscaled.
                        spriteIds[(spriteIdTracker++)] = createSprite(defs[(i + 1)], defs[(i + 2)] * 2880, defs[(i + 3)] * 2880,
                                defs[(i + 4)] * 2880, defs[(i + 5)] == 1, defs[(i + 6)], defs[(i + 7)] == 1);
                        i += 8;
                        break;

                    default:
                        // Any other kind stops parsing with this exception, so an entry of unknown
                        // kind can never be stepped over.
                        throw new RuntimeException("Error: Invalid sprite collection definition");
                }
            }
        }

        // An id may be -1 where a create method rejected a type. The loaders use these ids without
        // checking them.
        return spriteIds;
    }
}
