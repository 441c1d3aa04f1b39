/*
 * Records the path of currently open tags, innermost last, shared by the parsers.
 */
package app.location.xml;

import java.util.ArrayList;

/**
 * 解析中のタグの位置をスタックとして保持する
 */
public class TagStack extends ArrayList {
    public TagStack() {
    }

    /**
     * Adds the given tags in argument order, so the first one becomes the bottom of the stack.
     */
    public TagStack(BSTag... values) {
        for (BSTag s : values) {
            add(s);
        }
    }
}
