/*
 * Holds only public static String constants, which other code reads by field name; nothing here
 * runs or changes at run time. The constants come in runs separated by blank lines, and several
 * runs start with an SP_ field. The class does not link any key to an SP_ value, so that pairing
 * is set wherever the constants are used. Field names and values often differ in spelling and
 * case, so anything matching stored strings must use the value. Each field is a compile-time
 * constant, so its value is copied into the code that uses it, and changing it means recompiling
 * those users.
 */
package com.landarix.basiclib.sp;

/**
 * Not final and with no declared constructor, so it keeps the default public constructor, though
 * an instance adds nothing since every member is static.
 */
public class KeyConstant {

    /**
     * Values in this run mix styles, such as CamelCase UserImg beside upper-case USER_ID, so each
     * must be matched exactly as written, case included.
     */
    public static final String USER_IMG = "UserImg";
    public static final String USER_NAME = "UserName";
    /**
     * The dot is part of the single string user.mileage; this class attaches no nesting to it.
     */
    public static final String MILEAGE = "user.mileage";
    public static final String USER_ID = "USER_ID";
    public static final String USER_PHONE = "UserPhone";
    public static final String TOKEN = "Token";
    public static final String REFRESH_TOKEN = "RefreshToken";
    public static final String USER_GRADE = "UserGrade";
    public static final String USER_DESC = "UserDesc";
    public static final String USER_AGE = "UserAge";
    public static final String AUTO_SAVE_NOTE_ID = "autoSaveNoteId";
    public static final String AUTO_SAVE_NOTE_TYPE = "autoSaveNoteType";

    /**
     * Here the value repeats the field name exactly, as most KEY_ fields below do; the exceptions
     * are noted where they occur.
     */
    public static final String WORD_PRINT_EXTRACT_LIMIT_TIP = "WORD_PRINT_EXTRACT_LIMIT_TIP";
    public static final String WORD_PRINT_EXTRACT_TIP = "WORD_PRINT_EXTRACT_TIP";
    public static final String KEY_LENGTH_UNIT = "KEY_LENGTH_UNIT"; // 长度单位

    /**
     * A short CamelCase value, like SP_USER, SP_EXAM, SP_DOCUMENT and SP_EDITOR, whereas
     * SP_PICTURE and SP_WIFI repeat their field names.
     */
    public static final String SP_APP = "App";
    public static final String APP_INSTALL_TIME = "APP_INSTALL_TIME";

    public static final String SP_USER = "User";
    /**
     * The USER_ prefix of these field names is not in the values, which are just FirstLaunch,
     * Province and City.
     */
    public static final String USER_FIRST_LAUNCH = "FirstLaunch";
    public static final String USER_PROVINCE = "Province";
    public static final String USER_CITY = "City";

    public static final String SP_EXAM = "Exam";
    public static final String KEY_CLEAN_WRITING_TIPS = "KEY_CLEAN_WRITING_TIPS";
    /**
     * The value is BookId, without the exam wording of the field name.
     */
    public static final String EXAM_BOOK_ID = "BookId";
    /**
     * Each SHOW_ value is identical to its field name.
     */
    public static final String SHOW_ANALYSE = "SHOW_ANALYSE";
    public static final String SHOW_DISCUSS = "SHOW_DISCUSS";
    public static final String SHOW_METHOD = "SHOW_METHOD";
    public static final String SHOW_POINTS = "SHOW_POINTS";
    public static final String SHOW_STEM = "SHOW_STEM";
    public static final String KEY_HAS_TRAINING_HISTORY = "KEY_HAS_TRAINING_HISTORY";//是否获取到过培训预览的历史记录/标准答案
    public static final String KEY_SHOW_NO_PRINTER_SEARCH_QUES_TIPS = "KEY_SHOW_NO_PRINTER_SEARCH_QUES_TIPS";
    public static final String KEY_GRAPHIC_USER_USER_INFO = "KEY_GRAPHIC_USER_USER_INFO";

    public static final String KEY_SELECTED_TYPEFACE_ID = "KEY_SELECTED_TYPEFACE_ID";
    public static final String KEY_SELECTED_TEXT_SIZE = "KEY_SELECTED_TEXT_SIZE";

    public static final String AD_DIALOG_SHOW_TIME_QUANTUM = "adDialogShowTimeQuantum";
    public static final String AD_DIALOG_SHOW_DATE = "adDialogShowDate";
    /**
     * USER_SEX stands apart from the other user fields, and its value is only Sex.
     */
    public static final String USER_SEX = "Sex";


    public static final String GUIDE_PRINT_TEXT_SIZE = "guidePrintTextSize";

    public static final String SP_DOCUMENT = "Document";
    public static final String KEY_MULTI_SELECTED_TIPS_SHOW = "KEY_MULTI_SELECTED_TIPS_SHOW";
    public static final String KEY_MULTI_SELECTED_CLEAR_SEARCH_QUES = "KEY_MULTI_SELECTED_CLEAR_SEARCH_QUES";
    public static final String KEY_MULTI_SELECTED_CLEAR_REAL_QUES = "KEY_MULTI_SELECTED_CLEAR_REAL_QUES";
    public static final String KEY_SORTED_TAB_IDS = "KEY_SORTED_TAB_IDS";

    public static final String IS_SHOWN_ADJUSTMENT_HINT = "IsShownAdjustmentHint"; //滑动调整对其是否展示过气泡
    public static final String UNFINISHED_ID = "unfinishedId";  //未完成的答题记录id
    /**
     * As with the fields above, the values here drop the USER_ prefix, for example Birthday and
     * IsRealName.
     */
    public static final String USER_BIRTHDAY = "Birthday";
    public static final String USER_ROLE = "UserRole";
    public static final String USER_ISREALNAME = "IsRealName";//实名认证
    /**
     * The value TipsTimes keeps nothing of the field name's first word.
     */
    public static final String IDENTIVICATION_TIPS_TIMES = "TipsTimes";//实名认证提示次数

    public static final String SP_GUIDE = "Guide";
    /**
     * The trailing digits belong to each value; editing them gives a different string, so nothing
     * keyed by the old string is reached through the new one.
     */
    public static final String GUIDE_STUDY = "guideStudy322";
    public static final String GUIDE_REVIEW = "guideReview322";
    public static final String GUIDE_REVIEW_LIST = "guideReviewList322";
    public static final String GUIDE_PARENT_CHILD_ENGLISH = "guideParentChildEnglish333";
    /**
     * Unlike the fields just above, these two values carry no digit suffix.
     */
    public static final String GUIDE_EXAM_ANSWER = "guideExamAnswer";
    public static final String GUIDE_SELECT_IMG = "GUIDE_SELECT_IMG";
    /**
     * The leading and trailing underscores are part of each value, so any string built from one of
     * these keeps both.
     */
    public static final String LAST_CHAPTER_PREFIX = "_lastChapter_";
    public static final String LAST_BOOK_PREFIX = "_lastBook_";
    public static final String LAST_EXAM_POINT_PREFIX = "_lastExamPoint_";
    /**
     * The values add Id to the field name, giving lastSubjectId and lastStageId.
     */
    public static final String LAST_SUBJECT = "lastSubjectId";
    public static final String LAST_STAGE = "lastStageId";
    public static final String IS_SHOWN_CUSTOM_SYLLABUS_NOVICE_GUIDE = "isShownCustomSyllabusNoviceGuide";
    /*标签区排列模式(列表或者宫格)*/
    public static final String GUIDE_LABEL_AREA_LIST_MODE = "labelAreaListMode";
    /*自定义分屏宽度*/
    public static final String CUSTOM_PAGER_WIDTH = "customPagerWidth";
    public static final String KEY_SHOW_TRAINING_HISTORY_ANNOUNCE = "KEY_SHOW_TRAINING_HISTORY_ANNOUNCE"; //是否显示公告
    public static final String STUDY_QUESTION_REVIEW_DATE = "STUDY_QUESTION_REVIEW_DATE";
    public static final String STUDY_SHOW_ENGLISH_RED_DOT = "STUDY_SHOW_ENGLISH_RED_DOT";
    public static final String STUDY_SHOW_TESTPAPER_RED_NEW = "STUDY_SHOW_TESTPAPER_RED_NEW";
    /**
     * The value omits the KEY_ prefix that the field name has.
     */
    public static final String KEY_WORD_PRINT_DIRECTION_TIPS = "WORD_PRINT_DIRECTION_TIPS";
    public static final String KEY_CHILDREN_ENGLISH_RED_NEW_TIPS_TIME = "KEY_CHILDREN_ENGLISH_RED_NEW_TIPS_TIME";

    /**
     * No key follows before the next SP_ field.
     */
    public static final String SP_TEMPLATE = "Template";

    /**
     * The value repeats the field name instead of using the short style of SP_APP.
     */
    public static final String SP_PICTURE = "SP_PICTURE";
    public static final String KEY_PICTURE_BOOK_HOME_VERSION = "KEY_PICTURE_BOOK_HOME_VERSION";
    public static final String KEY_PICTURE_BOOK_IS_SELECTED_SIMPLE = "KEY_PICTURE_BOOK_IS_SELECTED_SIMPLE";
    public static final String KEY_PICTURE_BOOK_DETAIL_GUIDE_TIPS = "KEY_PICTURE_BOOK_DETAIL_GUIDE_TIPS";
    public static final String KEY_PICTURE_BOOK_DETAIL_MULTI_SELECT_GUIDE_TIPS = "KEY_PICTURE_BOOK_DETAIL_MULTI_SELECT_GUIDE_TIPS";
    public static final String KEY_PICTURE_BOOK_DETAIL_PAGE_NUM_TIPS = "KEY_PICTURE_BOOK_DETAIL_PAGE_NUM_TIPS";
    public static final String KEY_PICTURE_BOOK_DETAIL_INTRO_TIPS = "KEY_PICTURE_BOOK_DETAIL_INTRO_TIPS";
    /**
     * The value is the bare searchHistory, with no picture-book wording, unlike the graphic search
     * key below.
     */
    public static final String KEY_PICTURE_BOOK_SEARCH_HISTORY = "searchHistory";

    public static final String KEY_GRAPHIC_SEARCH_HISTORY = "graphicSearchHistory";
    public static final String KEY_GRAPHIC_ISSUE_TAG_HISTORY = "graphicIssueTagHistory";
    public static final String KEY_GRAPHIC_ISSUE_NO_TIPS_AGAIN = "KEY_GRAPHIC_ISSUE_NO_TIPS_AGAIN";
    public static final String KEY_EXAM_EXERCISE_MODE_TIPS = "KEY_EXAM_EXERCISE_MODE_TIPS";

    /**
     * The PRINTED value is this value plus a suffix, so code comparing by prefix rather than
     * equality would match both.
     */
    public static final String KEY_EXAM_SELECTED_QUESTION_LIST = "KEY_EXAM_SELECTED_QUESTION_LIST";
    public static final String KEY_EXAM_SELECTED_QUESTION_LIST_PRINTED = "KEY_EXAM_SELECTED_QUESTION_LIST_PRINTED";

    public static final String KEY_WIFI_IS_HOT_POT = "KEY_WIFI_IS_HOT_POT";

    /**
     * Although its name mentions exam, it sits just before SP_WIFI rather than in the exam run.
     */
    public static final String KEY_EXAM_STUDY_SETTING_TAG = "KEY_EXAM_STUDY_SETTING_TAG";
    public static final String SP_WIFI = "SP_WIFI";
    /**
     * 初次进入WEB打印界面，展示一次弹窗
     */
    public static final String WEB_PRINT_FIRST_ENTER = "webprint_first_enter";

    public static final String SP_EDITOR = "Editor";
    /**
     * The values spell out Text after the field name's last word, for example
     * selectedOriginalText.
     */
    public static final String PREVIEW_SELECTED_ORIGINAL = "selectedOriginalText";
    public static final String PREVIEW_SELECTED_TRANSLATION = "selectedTranslationText";
    /**
     * These four values are identical to their field names, unlike the CamelCase values just
     * above.
     */
    public static final String PREVIEW_TRAINING_WORDS = "PREVIEW_TRAINING_WORDS";
    public static final String PREVIEW_TRAINING_STRUCT = "PREVIEW_TRAINING_STRUCT";
    public static final String PREVIEW_TRAINING_TRANSLATION = "PREVIEW_TRAINING_TRANSLATION";
    public static final String PREVIEW_TRAINING_DIFF = "PREVIEW_TRAINING_DIFF";
    /**
     * 翻译训练的标准答案
     */
    public static final String PREVIEW_TRAINING_CONTENT = "PREVIEW_TRAINING_CONTENT";

    public static final String SP_ENGLISH = "English";
    //英文预览选中内容
    public static final String PREVIEW_SELECTED_ENWORD_LIST_NAME = "selectedEnWordListName";
    /**
     * Values follow the field name in CamelCase, with the PREVIEW_ prefix dropped.
     */
    public static final String PREVIEW_SELECTED_ENWORD_LIST_PHONETIC = "selectedEnWordListPhonetic";
    public static final String PREVIEW_SELECTED_ENWORD_LIST_TRANSLATION = "selectedEnWordListTranslation";
    public static final String PREVIEW_SELECTED_ENWORD_NAME = "selectedEnWordName";
    public static final String PREVIEW_SELECTED_ENWORD_PHONETIC = "selectedEnWordPhonetic";
    public static final String PREVIEW_SELECTED_ENWORD_TRANSLATION = "selectedEnWordTranslation";
    public static final String PREVIEW_SELECTED_ENWORD_SENTENCE = "selectedEnWordSentence";
    public static final String PREVIEW_SELECTED_SENTENCE_SENTENCE = "selectedSentenceSentence";
    public static final String PREVIEW_SELECTED_SENTENCE_TRANSLATION = "selectedSentenceTranslation";

    public static final String SP_TEXT = "Text";
    //文本识别预览选中内容
    public static final String PREVIEW_SELECTED_CNWORD_NAME = "selectedCnWordName";
    /**
     * Same pattern as the English fields, with Pinyin in place of Phonetic.
     */
    public static final String PREVIEW_SELECTED_CNWORD_PINYIN = "selectedCnWordPinyin";
    public static final String PREVIEW_SELECTED_CNWORD_TRANSLATION = "selectedCnWordTranslation";
    public static final String PREVIEW_SELECTED_CNWORD_SENTENCE = "selectedCnWordSentence";

}
