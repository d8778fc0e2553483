/*
 * Animates and draws a frame-based sprite from SpriteData tables and tests its collision boxes. An
 * actionData row gives the frame count at index 1 and frame numbers from index 4; setAction picks
 * a row, and paintAt draws the current frame and then steps on. A frameData row holds the part
 * count at index 1, the box count at index 2 and a bounding box at indices 4 to 7. Four-value part
 * entries start at index 8, followed by four-value collision boxes. paintFrame walks the parts,
 * and getFrameRect reads the boxes.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

// Advanced sprite class with animation, collision detection, and action support.
public class Sprite {
    private SpriteData data;
    private boolean visible;
    private int posX;
    private int posY;
    private int actionIndex;
    private int frameIndex;
    private int actionFrame;
    private boolean actionEnded;
    /**
     * When paused, paintAt still draws but does not advance the animation.
     */
    private boolean paused;


    /**
     * Leaves data null and visible false, so paintAt returns before touching data.
     */
    public Sprite() {

    }

    /**
     * Checks only that AppConfig.spriteData has been set and does not look at any Sprite instance.
     */
    public static boolean isReady() {
        return AppConfig.spriteData != null;
    }


    public Sprite(SpriteData data) {
        this.data = data;
        this.visible = true;
    }

    public void setPosition(int x, int y) {
        this.posX = x;
        this.posY = y;
    }

    public void move(int x, int y) {
        this.posX += x;
        this.posY += y;
    }


    public int getPosX() {
        return posX;
    }

    public int getPosY() {
        return posY;
    }

    public void setAction(int action) {
        // An out-of-range action is logged and ignored. A valid action restarts at its first frame
        // with actionEnded cleared.
        if (action < 0 || action >= data.actionCount) {
            System.out.println("设置动作索引越界");

        } else {
            actionIndex = action;
            actionFrame = 0;

            // The action's first frame is shown at once instead of waiting for the next paint.
            setFrame(getFrameAt(actionFrame));

            actionEnded = false;
        }
    }


    public void setFrame(int frameNo) {
        // An out-of-range frame number is logged and the current frame is kept.
        if (frameNo < 0 || frameNo >= data.frameCount) {
            System.out.println("设置单帧索引越界");

        } else {
            frameIndex = frameNo;
        }
    }

    public int getBoxY2() {
        int val;
        // A frame with no parts reports 0 for every box value, so getBoxWidth and getBoxHeight
        // give 0.
        if (data.frameData[frameIndex][1] == 0) {
            val = 0;
        } else {
            val = data.frameData[frameIndex][7];
        }
        return val;
    }

    public int getBoxHeight() {
        return getBoxY2() - getBoxY1();
    }

    public int getBoxWidth() {
        return getBoxX2() - getBoxX1();
    }

    public int getFrameAt(int actionFrame) {
        // Frame numbers start at index 4 of the action row, so actionFrame 0 reads element 4.
        return data.actionData[actionIndex][actionFrame + 4];
    }

    public int getFrameCount() {
        return data.actionData[actionIndex][1];
    }

    public boolean isActionEnded() {
        return actionEnded;
    }


    public void pause(boolean paused) {
        this.paused = paused;

    }


    public int getBoxX1() {
        int val;
        if (data.frameData[frameIndex][1] == 0) {
            val = 0;
        } else {
            val = data.frameData[frameIndex][4];
        }
        return val;
    }

    private int[] getFrameRect(int boxIndex) {
        // collision boxes are stored after the part entries, four values each
        int idx = 8 + (data.frameData[frameIndex][1] << 2) + (boxIndex << 2);

        // Example: with 2 parts, box 1 starts at 8 + 8 + 4 = 20.
        int x1 = data.frameData[frameIndex][idx];
        int y1 = data.frameData[frameIndex][idx + 1];
        int x2 = data.frameData[frameIndex][idx + 2];
        int y2 = data.frameData[frameIndex][idx + 3];

        // The box passes through Resources.transform with transform 0, and its first two values
        // are then moved by the sprite position.
        int[] result = Resources.transform(new int[]{x1, y1, x2, y2}, 0);
        result[0] += posX;
        result[1] += posY;
        return result;
    }


    public boolean collidesWith(Sprite sprite, int index, int dstIndex, boolean b) {
        // An index outside getRectCount() is logged and raised as ArrayIndexOutOfBoundsException.
        if (index < 0 || index >= getRectCount()) {
            System.out.println(new StringBuffer().append("帧碰撞索引越界，帧：").append(frameIndex).toString());
            throw new ArrayIndexOutOfBoundsException();
        } else {
            int[] rect2 = sprite.getFrameRect(index);
            // The other sprite's box is tested against this sprite's box dstIndex, with visibility
            // not checked.
            return collidesRect(rect2[0], rect2[1], rect2[2], rect2[3], dstIndex, false);
        }
    }

    public int getRectCount() {
        // Counts the boxes in the frame at the current action step, read from index 2 of that
        // frame's row.
        return data.frameData[getFrameAt(actionFrame)][2];
    }

    public boolean collidesRect(int x1, int y1, int x2, int y2, int index, boolean checkVisible) {
        // When checkVisible is true, an invisible sprite never collides, and index is not checked.
        if (checkVisible && !visible) {
            return false;
        } else if (index >= 0 && index < getRectCount()) {
            int[] rect2 = getFrameRect(index);
            // Resources.overlaps compares the given rectangle with this sprite's positioned box.
            return Resources.overlaps(x1, y1, x2, y2, rect2[0], rect2[1], rect2[2], rect2[3]);
        } else {
            System.out.println(new StringBuffer().append("帧碰撞索引越界，帧：").append(frameIndex).toString());
            throw new ArrayIndexOutOfBoundsException();
        }
    }

    public int getBoxY1() {
        int val;
        if (data.frameData[frameIndex][1] == 0) {
            val = 0;
        } else {
            val = data.frameData[frameIndex][6];
        }
        return val;
    }

    public int getBoxX2() {
        int val;
        if (data.frameData[frameIndex][1] == 0) {
            val = 0;
        } else {
            val = data.frameData[frameIndex][5];
        }
        return val;
    }


    public void paint(Graphics g) {
        paintAt(g, posX, posY);
    }

    public void paintAt(Graphics g, int x, int y) {
        if (!visible) {
            return;
        }
        // The current frame is drawn before stepping, so a freshly set action shows its first
        // frame before advancing.
        paintFrame(g, x, y, frameIndex, (byte) 0);
        if (!paused) {
            // Steps wrap by modulo: with 3 frames, actionFrame goes 1, 2, 0 on successive paints,
            // and actionEnded becomes true at the 0.
            actionFrame = (actionFrame + 1) % getFrameCount();

            setFrame(getFrameAt(actionFrame));

            if (!actionEnded) {
                if (actionFrame == 0) {

                    // actionEnded is true only for the one interval after the action wraps to its
                    // first frame; the next advance clears it.
                    actionEnded = true;
                }

            } else {
                actionEnded = false;
            }
        }
    }


    public void paintFrame(Graphics g, int x, int y, int frameNo, byte transform) {
        int j = 8;
        // Each pass reads one four-value part entry (part index, x, y, flag) and moves j on by 4.
        for (int i = 0; i < data.frameData[frameNo][1]; i++) {
            int part = data.frameData[frameNo][j];

            int dstX = data.frameData[frameNo][j + 1];
            int dstY = data.frameData[frameNo][j + 2];
            int alignFlag = data.frameData[frameNo][j + 3];

            // maps the stored flip flag to the drawing transform
            int flagTransform = 0;
            // Flags 1 to 7 map to MIDP sprite transforms, and 0 or any other value leaves the part
            // untransformed.
            switch (alignFlag) {
                case 1:
                    flagTransform = javax.microedition.lcdui.game.Sprite.TRANS_ROT270;
                    break;
                case 2:
                    flagTransform = javax.microedition.lcdui.game.Sprite.TRANS_MIRROR_ROT270;
                    break;
                case 3:
                    flagTransform = javax.microedition.lcdui.game.Sprite.TRANS_MIRROR;
                    break;
                case 4:
                    flagTransform = javax.microedition.lcdui.game.Sprite.TRANS_MIRROR_ROT90;
                    break;
                case 5:
                    flagTransform = javax.microedition.lcdui.game.Sprite.TRANS_MIRROR_ROT180;
                    break;
                case 6:
                    flagTransform = javax.microedition.lcdui.game.Sprite.TRANS_ROT180;
                    break;
                case 7:
                    flagTransform = javax.microedition.lcdui.game.Sprite.TRANS_ROT90;
                    break;
                default:
                    break;
            }
            byte partTransform = (byte) flagTransform;

            int partX = data.parts[part][0];
            int partY = data.parts[part][1];
            int width = data.parts[part][2];
            int height = data.parts[part][3];

            int dx;
            int dy;
            // With transform 0 the stored offsets are used as they are. Otherwise the part's own
            // transform is combined with the requested one through Draw.transforms, and its offset
            // is recomputed by Resources.transform.
            if (transform == 0) {
                dx = dstX;
                dy = dstY;
            } else {

                int w = width;
                int h = height;

                // rotated transforms swap width and height
                switch (partTransform) {
                    case javax.microedition.lcdui.game.Sprite.TRANS_MIRROR_ROT270:
                    case javax.microedition.lcdui.game.Sprite.TRANS_ROT90:
                    case javax.microedition.lcdui.game.Sprite.TRANS_ROT270:
                    case javax.microedition.lcdui.game.Sprite.TRANS_MIRROR_ROT90:
                        w = height;
                        h = width;
                        break;
                    default:
                        break;
                }

                partTransform = Draw.transforms[partTransform][transform];

                int[] pos = Resources.transform(new int[]{dstX, dstY, w, h}, transform);
                dx = pos[0];
                dy = pos[1];


            }
            // Each part is cut from data.image at its parts rectangle and drawn at the sprite
            // origin plus its offset, anchored top-left.
            Draw.drawRegion(g, data.image, x + dx, y + dy, partX, partY, width, height,
                    partTransform, Graphics.TOP | Graphics.LEFT);
            j += 4;
        }
    }

}
