/*
 * Route path constants that pages are registered under and navigated to. Each has the form
 * /Group/Name, and the first segment is the group. A constant's name does not always match its
 * path.
 */
package com.landarix.basiclib.router;

public class Catalog {
    // App
    public static final String APP_HOME = "/App/Home";
    /**
     * Paths are matched as the strings written here, so keep every segment's exact spelling and
     * letter case when using or changing them.
     */
    public static final String APP_EVENT_PAGE = "/App/EventPage";
    public static final String APP_MINE_COLLECT = "/App/MineCollect";

    // Setting
    public static final String SETTING_HOME = "/Setting/Home";

    // Picture
    public static final String PICTURE_HOME = "/Picture/Home";
    /**
     * The group is Picture, but the name segment is LargeImageSelect rather than anything like
     * CUT_SEL.
     */
    public static final String PICTURE_CUT_SEL = "/Picture/LargeImageSelect";
    /**
     * Unlike most entries, this name segment starts with a lowercase letter.
     */
    public static final String PICTURE_EDIT_FOR_A4 = "/Picture/pictureEditForA4";
    public static final String PICTURE_SPLICE_PREVIEW = "/Picture/SplicePreview";

    // Printer
    public static final String PRINTER_LIST = "/Printer/PrinterList";
    public static final String PRINTER_SETTING_WIFI = "/Printer/SettingWifi";


    /**
     * Lives in the Translation group even though the constant name has no translation prefix.
     */
    public static final String PHOTOGRAPH_SCAN_A4 = "/Translation/PHOTOGRAPH_SCAN_A4";
    public static final String SMART_CROP_PREVIEW = "/SmartCrop/Preview";
    public static final String WEB_HOME = "/Web/Home";

    public static final String TRANSLATION_HOME = "/Translation/Home";
    public static final String TEXT_HOME = "/Text/Home";
    public static final String TEMPLATE_HOME = "/Template/Home";
    /**
     * Shares the Template group with TEMPLATE_HOME and with the two template paths further down.
     */
    public static final String TEMPLATE_A4_MATERIAL = "/Template/A4Material";
    public static final String TOOL_BOX_HOME = "/ToolBox/Home";
    public static final String DOCUMENT_HOME = "/Document/Home";

    // User
    public static final String USER_IDENTIFICATION = "/User/Identification";
    public static final String USER_PERSONAL = "/User/Personal";

    // picture-book
    public static final String PICTURE_BOOK_HOME = "/PictureBook/Home";

    // Template
    public static final String TEMPLATE_TO_BE_DONE = "/Template/ToBeDone";
    /**
     * Lowercase name segment, like pictureEditForA4 and the editor paths below.
     */
    public static final String TEMPLATE_CARD_PAPER = "/Template/cardPaper";

    // feedback
    public static final String FEEDBACK_HOME = "/Feedback/Home";

    public static final String GRAPHIC_USER_INFO="/Graphic/UserInfo";
    public static final String GRAPHIC_FANS_TAB="/Graphic/FansTab";

    public static final String LABEL_HOME="/Label/Home";

    // 登录模块
    public static final String LOGIN_HOME = "/Login/Home";

    //编辑模块
    public static final String EDITOR_PICTURE="/Editor/picture";
    /**
     * Editor name segments are lowercase here, but PictureForA4 is capitalised, so copy each one
     * exactly.
     */
    public static final String EDITOR_NOTE="/Editor/note";
    public static final String EDITOR_PICTURE_FOR_A4 = "/Editor/PictureForA4";

    /**
     * These share the Document group with DOCUMENT_HOME and DOCUMENT_PARSING.
     */
    public static final String DOCUMENT_PDF="/Document/PDF";
    public static final String DOCUMENT_DOC="/Document/DOC";

    public static final String DOCUMENT_PARSING ="/Document/Parsing";

    //考研模块
    public static final String POSTGRADUATE_HOME = "/Postgraduate/Home";

    /**
     * Its group is English, which is separate from ParentChildEnglish used by
     * PARENT_CHILD_ENGLISH_HOME.
     */
    public static final String ENGLISH_PICKER = "/English/Picker";

    public static final String ENGLISH_HOME = "/English/Home";
    public static final String PARENT_CHILD_ENGLISH_HOME = "/ParentChildEnglish/Home";

    public static final String EXAM_FORMULA = "/Exam/StudyFormula";
    public static final String EXAM_TEST_PAPER = "/Exam/StudyTestPaper";
    /**
     * The name segment is spelled out as TestQuestion, while the constant abbreviates it.
     */
    public static final String EXAM_TEST_QUES = "/Exam/TestQuestion";
    public static final String EXAM_MY_QUES_LIB = "/Exam/MyQuesLib";

    public static final String TUTORIAL_MANUAL="/Tutorial/Manual";
    public static final String TUTORIAL_TUTORIAL="/Tutorial/Tutorial";

}
