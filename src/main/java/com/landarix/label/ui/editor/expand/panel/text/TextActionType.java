/*
 * Lists text formatting actions (font style, spacing, indent), each tied to a fixed integer code
 * from 0 to 11, with a static map that turns a code back into its constant.
 */
package com.landarix.label.ui.editor.expand.panel.text;

import java.util.HashMap;

/**
 * 文字操作类型
 */
public enum TextActionType {


    /**
     * 不操作任何类型
     */
    NONE(0),

    /**----------------------------字体样式 start----------------------------*/
    /**
     * 更改字体
     */
    FAMILY(1),

    /**
     * 字体大小
     */
    SIZE(2),

    /**
     * 粗体
     */
    BOLD(3),

    /**
     * 斜体
     */
    ITALIC(4),

    /**
     * 字下划线
     */
    UNDERLINE(5),
    /**----------------------------字体样式 end----------------------------*/


    /**----------------------------间距 start----------------------------*/
    /**
     * 向上垂直间距
     */
    UPDISTANCE(6),
    /**
     * 向下垂直间距
     */
    DOWNDISTANCE(7),

    /**
     * 向上水平间距
     */
    HORUPDISTANCE(8),

    /**
     * 向下水平间距
     */
    HORDOWNDISTANCE(9),
    /**----------------------------间距 end----------------------------*/



    /**----------------------------缩进 start----------------------------*/
    /**
     * 缩进
     */
    INDENT(10),

    /**
     * 左缩进
     */
    OUTDENT(11);

    /**----------------------------缩进 end----------------------------*/



    private int value ;
    TextActionType(int value) {
        this.value = value;
    }

    /**
     * Returns the code used as this constant's key in the reverse map.
     */
    public int getValue() {
        return value;
    }

    /**
     * Filled once in the static block below from values(); the codes are distinct, so no entry
     * overwrites another.
     */
    private static HashMap<Integer, TextActionType> actionTypeMap = new HashMap<Integer, TextActionType>();

    static {
        for (TextActionType actionType: TextActionType.values()) {
            actionTypeMap.put(actionType.getValue(), actionType);
        }
    }

    public static TextActionType fromInteger(int value) {
        // Returns null for any code outside 0 to 11.
        return actionTypeMap.get(value);
    }

}
