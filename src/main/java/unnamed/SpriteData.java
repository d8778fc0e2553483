package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Image;

/**
 * A sprite's image and tables, read from NAME.png and NAME.dat. The .dat file holds three tables,
 * parts, frames and actions, each written as a short row count, then for each row a short length
 * and that many shorts. The row layouts are those that Sprite reads.
 */
public class SpriteData {

    public Image image;
    public int[][] parts; // {x, y, width, height} in the image
    public int[][] frameData;
    public int[][] actionData;
    public int frameCount;
    public int actionCount;

    public SpriteData(String name) throws IOException {
        image = Image.createImage(name + ".png");
        DataInputStream in = new DataInputStream(getClass().getResourceAsStream(name + ".dat"));
        try {
            parts = readTable(in);
            frameData = readTable(in);
            actionData = readTable(in);
        } finally {
            in.close();
        }
        frameCount = frameData.length;
        actionCount = actionData.length;
    }

    private static int[][] readTable(DataInputStream in) throws IOException {
        int[][] table = new int[in.readShort()][];
        for (int i = 0; i < table.length; i++) {
            table[i] = new int[in.readShort()];
            for (int j = 0; j < table[i].length; j++) {
                table[i][j] = in.readShort();
            }
        }
        return table;
    }
}
