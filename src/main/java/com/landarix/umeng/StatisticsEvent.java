/*
 * Collects the string constants used as analytics event ids, plus a few parameter keys and values,
 * for the onEvent overloads in StatisticsUtil. Those overloads take an event id and, optionally, a
 * key and value. Most ids start with "ac_", while the KEY_ and VALUE_ strings are short words
 * shaped as map keys and values. Nested static classes group the constants by feature, and the
 * PictureBookPrintIndex flags index into PictureBookPrintValueArray. Nothing here has behaviour:
 * the text of a constant is what gets sent, so renaming a field changes nothing recorded, but
 * editing its string changes the id.
 */
package com.landarix.umeng;

/**
 * Top-level fields cover the graphic assistant, exercise mode, banner and picture-book screens.
 * The nested classes below hold the remaining groups and are referenced as
 * StatisticsEvent.Group.NAME.
 */
public class StatisticsEvent {

    //图文助手-历史记录
    public static String ac_graphicAssistant_history = "ac_graphicAssistant_history";

    //图文助手详情页-按钮-点击重选
    public static String ac_graphicAssistant_Retake = "ac_graphicAssistant_Retake";

    //图文助手详情页-按钮点击  打印原图片
    public static String ac_graphicAssistant_oriImgPrint = "ac_graphicAssistant_oriImgPrint";

    //图文助手详情页-按钮点击  典型例题
    public static String ac_graphicAssistant_example = "ac_graphicAssistant_example";

    //图文助手详情页-按钮点击  题目解析
    public static String ac_graphicAssistant_Parsing = "ac_graphicAssistant_Parsing";

    //图文助手详情页-按钮点击 答案
    public static String ac_graphicAssistant_Answer = "ac_graphicAssistant_Answer";

    //图文助手详情页-按钮点击  变式练习
    public static String ac_graphicAssistant_Similar = "ac_graphicAssistant_Similar";

    //题目解析订单-看到拼题模块
    public static String ac_ExerciseMode = "ac_ExerciseMode";

    //题目解析订单-拼题模块点击开始打印、完成打印
    public static String ac_ExerciseMode_print = "ac_ExerciseMode_print";

    //题目解析订单-拼题打印完成翻译-进入报告页面
    public static String ac_ExerciseMode_printComplete = "ac_ExerciseMode_printComplete";

    //题目解析订单-拼题模块-解析的选择
    public static String ac_ExerciseMode_Selected = "ac_ExerciseMode_Selected";
    //题目解析申请订单-访问订单进入首页
    public static String ac_Learning_Banner = "ac_Learning_Banner";

    //题目解析申请-Quin分享二维码点击
    public static String ac_Quin_Banner = "ac_Quin_Banner";

    //弹窗链接点击
    public static String ac_Pop_link = "ac_Pop_link";

    //图文首页-按钮点击
    public static final String ac_homePage_pictureBook = "ac_homePage_pictureBook";

    // 图文首页-轮播-点击图片事件
    public static final String ac_pictureBook_Banner = "ac_pictureBook_Banner";

    // 图文首页-功能按钮-点击按钮 - 点击推荐
    public static final String ac_pictureBook_Recommend = "ac_pictureBook_Recommend";

    // 图文首页-功能按钮-点击按钮 - 点击留言
    public static final String ac_pictureBook_feedback = "ac_pictureBook_feedback";

    // 图文首页-功能按钮-点击按钮 - 收藏
    public static final String ac_pictureBook_favorites = "ac_pictureBook_favorites";

    // 图文首页-功能按钮-点击按钮 - 搜索
    public static final String ac_pictureBook_search = "ac_pictureBook_search";

    // 图文首页-相关推荐-点击图文
    public static final String ac_pictureBook_ExpandResources = "ac_pictureBook_ExpandResources";

    // 拓展资源打印
    public static final String ac_pictureBook_ExpandResourcesPrinting = "ac_pictureBook_ExpandResourcesPrinting";

    // 拓展资源打印完成
    public static final String ac_pictureBook_ExpandResourcesPrintComplete = "ac_pictureBook_ExpandResourcesPrintComplete";

    // 读绘本-阅读完成-点击事件-完成
    public static final String ac_pictureBook_FinishReading = "ac_pictureBook_FinishReading";


    //（图文-内容展示页-打印页Banner-打印）
    public static final String ac_pictureBook_Print = "ac_pictureBook_Print";

    //（图文-介绍页-出版社跳转）
    public static final String ac_pictureBook_introduction = "ac_pictureBook_introduction";

    //（图文-介绍页-书册二维码点击）
    public static final String ac_pictureBook_noteAuthor = "ac_pictureBook_noteAuthor";

    //（打印筛选项）
    public static final String KEY_PICTURE_BOOK_PRINT_COMPLETE = "PrintedContents";

    /**
     * Indexed by the bitwise OR of PictureBookPrintIndex flags, so the eight entries cover every
     * combination of the three bits. For example, ENGLISH|PAGE_NUMBER is 1|4 = 5, giving
     * "English&page", and all three flags give 7, "All". Entry order must stay aligned with the
     * flag values, and any index above 7 throws ArrayIndexOutOfBoundsException.
     */
    public static String[] PictureBookPrintValueArray = {"", "English", "Chinese", "English&Chinese", "page", "English&page", "Chinese&page", "All"
    };

    //进入打印掌纸界面
    public static final String AC_PICTURE_BOOK_EDIT = "ac_pictureBook_Edit";

    //点击打印跳转系统打印
    public static final String AC_PICTURE_BOOK_EDIT_PRINT = "ac_pictureBook_EditPrint";

    //打印完成界面点击完成
    public static final String AC_PICTURE_BOOK_EDIT_PRINT_COMPLETE = "ac_pictureBook_EditPrintComplete";

    //点击图文banner页
    public static final String AC_PICTURE_BOOK_CONTENT_BANNER = "ac_pictureBook_ContentBanner";

    //点击提交反馈按钮“提交反馈”
    public static final String AC_PICTURE_BOOK_FEEDBACK = "ac_pictureBook_Feedback";

    //填写内容界面提交
    public static final String AC_PICTURE_BOOK_SUBMIT_FEEDBACK = "ac_pictureBook_SubmitFeedback";


    // （打印完成页点击完成）
    public static final String AC_PICTURE_BOOK_PRINT_COMPLETE = "ac_pictureBook_printComplete";

    //书灵简介跳转
    public static final String AC_PICTURE_BOOK_CONNECT = "ac_pictureBook_Connect";

    /**
     * Declares no members; the picture-book ids are fields of the outer class instead.
     */
    public static final class PictureBook {

    }

    /**
     * Holds a single id, the completion event for square printing.
     */
    public static final class MaterialSquare {
        //打印完成
        public static final String AC_GRAPHIC_SQUARE_PRINT_COMPLETE = "ac_graphicSquare_printComplete";

    }

    /**
     * The two cancellation ids share the ac_Setting_cancellation stem, with the completion id
     * adding a Complete suffix. The help id keeps its literal '&' inside the value.
     */
    public static final class MyPage {


        //设置-注销
        public static final String AC_SETTING_CANCELLATION = "ac_Setting_cancellation";

        // 注销完成
        public static final String AC_SETTING_CANCELLATION_COMPLETE = "ac_Setting_cancellationComplete";

        //帮助与反馈
        public static final String AC_PROFILE_HELP_AND_FEEDBACK = "ac_Profile_Help&Feedback";

        // 我的主页-官网-博物馆
        public static final String AC_PROFILE_BROCHURES = "ac_Profile_Brochures";

        // 我的主页-官网-使用教程
        public static final String AC_PROFILE_TUTORIALS = "ac_Profile_Tutorials";

        // 我的主页-官网-微信公众号
        public static final String AC_PROFILE_WE_CHAT_OFFICIAL_ACCOUNTS = "ac_Profile_WeChatOfficialAccounts";

    }

    public static final class Identification {
        //点击认证身份-进入身份认证界面
        public static final String AC_IDENTIFICATION_CERTIFY = "ac_Identification_Certify";

        //点击身份图片-查看证件照
        public static final String AC_IDENTIFICATION_CERTIFIED = "ac_Identification_Certified";

        //试一试按钮-进入身份认证界面
        public static final String AC_IDENTIFICATION_NOT_CERTIFY = "ac_Identification_NotCertify";


    }

    /**
     * Every value starts with ac_postgraduateExam except the entry id, which starts with
     * ac_homePage. Finished-print ids append _printComplete to the id of the feature printed, so
     * ac_postgraduateExam_recitingWords becomes ac_postgraduateExam_recitingWords_printComplete.
     */
    public static final class Postgraduate {
        //进入考研专属黑卡模式点击事件
        public static final String AC_HOME_PAGE_POSTGRADUATE_EXAM = "ac_homePage_postgraduateExam";
        //首页待办模块点击事件
        public static final String AC_POSTGRADUATE_EXAM_TO_DO_LIST = "ac_postgraduateExam_toDoList";
        //主界面打印按钮点击事件
        public static final String AC_POSTGRADUATE_EXAM_PRINT = "ac_postgraduateExam_print";
        //打印进度界面点击事件-完成
        public static final String AC_POSTGRADUATE_EXAM_PRINT_COMPLETE = "ac_postgraduateExam_printComplete";
        //新词汇点击事件
        public static final String AC_POSTGRADUATE_EXAM_VOCABULARY_NEW = "ac_postgraduateExam_vocabularyNew";
        //重点单词点击事件
        public static final String AC_POSTGRADUATE_EXAM_RECITING_WORDS = "ac_postgraduateExam_recitingWords";
        //打印进度界面点击事件-完成-重点单词
        public static final String AC_POSTGRADUATE_EXAM_RECITING_WORDS_PRINT_COMPLETE = "ac_postgraduateExam_recitingWords_printComplete";
        //待办事件点击事件
        public static final String AC_POSTGRADUATE_EXAM_CLOCK_IN_TO_DO_LIST = "ac_postgraduateExam_clockIn_ToDoList";
        //长难句训练点击事件
        public static final String AC_POSTGRADUATE_EXAM_SENTENCE_TRAINING = "ac_postgraduateExam_sentenceTraining";
        //打印进度界面点击事件-完成-长难句搜索结果
        public static final String AC_POSTGRADUATE_EXAM_SENTENCE_TRAINING_PRINT_COMPLETE = "ac_postgraduateExam_sentenceTraining_printComplete";
        //长难句推荐点击事件
        public static final String AC_POSTGRADUATE_EXAM_SENTENCE_RECOMMENDATION = "ac_postgraduateExam_sentenceRecommendation";
        //主界面待办事项滚动点击事件
        public static final String AC_POSTGRADUATE_EXAM_CLOCK_IN = "ac_postgraduateExam_clockIn";
        //TodoList打印点击事件-点击打印
        public static final String AC_POSTGRADUATE_EXAM_TO_DO_LIST_PRINT = "ac_postgraduateExam_toDoList_print";
        //TodoList打印点击事件-完成
        public static final String AC_POSTGRADUATE_EXAM_TO_DO_LIST_PRINT_COMPLETE = "ac_postgraduateExam_toDoList_printComplete";

    }

    /**
     * 图文-拼图打印
     */
    public static final class PicturePrint {


        /**
         * 图文-拼图打印-随机
         */
        public static final String KEY_PICTURE_PRINTING = "Jigsaw";
        /**
         * Unlike KEY_PICTURE_PRINTING, which is a bare word, the ac_-prefixed strings here are
         * event ids. The start and completion ids below share the ac_Jigsaw stem.
         */
        public static final String AC_PICTURE_PRINTING_JIGSAW = "ac_picturePrinting_Jigsaw"; //拼图打印-随机
        public static final String AC_JIGSAW_PRINT = "ac_Jigsaw_print";//拼图打印-开始打印
        public static final String AC_JIGSAW_PRINT_COMPLETE = "ac_Jigsaw_printComplete";//拼图打印-完成打印

        /**
         * 图文-拼图打印-自由编辑
         * 图文-拼图打印-拼图打印-模版打印
         */
        public static final String VALUE_PICTURE_PRINT_FREESTYLE = "Freestyle";//自由编辑style
        /**
         * These VALUE_ strings, like Freestyle above, carry no ac_ prefix. They are the kind of
         * value StatisticsUtil.onEvent(context, eventId, key, value) takes.
         */
        public static final String VALUE_PICTURE_PRINT_TEMPLATES = "Templates";//模版打印style
        public static final String VALUE_PICTURE_PRINT_SPLICING = "Splicing";//自由拼接


    }

    /**
     * 文档打印
     */
    public static final class DocumentPrint {


        /**
         * 文档打印-WORD上传
         */
        public static final String AC_WORD_UPLOAD = "ac_word_upload";//文档打印-WORD上传
        /**
         * Key for the upload source; each VALUE_WORD_UPLOAD_ string below names one source. An
         * AC_WORD_UPLOAD report can therefore carry one map entry, such as upload=QQ.
         */
        public static final String KEY_WORD_UPLOAD = "upload";//文档打印-WORD上传
        public static final String VALUE_WORD_UPLOAD_LOCAL = "LocalDocuments";//本地文件上传
        public static final String VALUE_WORD_UPLOAD_WECHAT = "wechat";//微信上传
        public static final String VALUE_WORD_UPLOAD_QQ = "QQ";//QQ上传
        /**
         * Values are sent exactly as written, so the mixed casing (wechat beside QQ and DingDing)
         * is part of the recorded text.
         */
        public static final String VALUE_WORD_UPLOAD_DING = "DingDing";//钉钉上传
    }

    /**
     * Unlike its sibling groups, this class is not final, and its field names match their own
     * lowercase values.
     */
    public static class WordCard {
        //单词本模板选择页-点击单词本模板
        public static final String ac_wordcard_clickTemplet = "ac_wordcard_clickTemplet";
        /**
         * A parameter key rather than an event id, marked by a _Key suffix instead of the KEY_
         * prefix used elsewhere.
         */
        public static final String ac_wordcard_clickTemplet_Key = "TempletID";
        //新增页面-查单词后点击添加
        public static final String ac_wordcard_addWordBySearch = "ac_wordcard_addWordBySearch";
        //新增页-教材词汇新增
        public static final String ac_wordcard_addWordByTextBook = "ac_wordcard_addWordByTextBook";
    }


    /**
     * The flags are distinct powers of two, so they combine with | without overlapping, and the
     * result indexes PictureBookPrintValueArray.
     */
    public static class PictureBookPrintIndex {

        public static final int ENGLISH = 1;//英文
        public static final int CHINESE = 2;//中文
        /**
         * Value 3 is the combination ENGLISH|CHINESE. A further flag would need the next power of
         * two, 8, and a 16-entry array.
         */
        public static final int PAGE_NUMBER = 4;//页码
    }

}
