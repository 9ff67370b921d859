/*
 * Builds the home function lists for each printer family. Each nested provider returns a new
 * fixed-size list of Function entries in a fixed order. Each entry carries an icon resource, a
 * name string resource, a route path and an event string. The default list holds the five entries
 * (text, translation, document, template, web) that every provider includes, and the others add
 * model-specific entries to it.
 */
package com.landarix.quickstencil.functions;

import com.landarix.quickstencil.R;
import com.landarix.quickstencil.model.entity.Function;

import java.util.Arrays;
import java.util.List;

interface QuinHolderFunctionsProvider {
    /**
     * Each implementation builds new Function objects on every call, so changing the badge flags
     * in one returned list does not affect the next call.
     */
    List<Function> provide();

    class Y04SProvider implements QuinHolderFunctionsProvider {
        @Override
        public List<Function> provide() {
            // Eight entries; only this list has the note editor and photo print, and it also
            // includes label area. Arrays.asList gives a fixed-size list, so add or remove throws
            // UnsupportedOperationException, while set works.
            return Arrays.asList(
                    new Function(R.drawable.home_quin_icon_edit_note, R.string.img_text_edit, "/Editor/note", "ac_homePage_editNote"),

                    new Function(R.drawable.home_quin_icon_photo_print, R.string.photo_print, "/Picture/Home", "ac_homePage_imagePrint"),
                    new Function(R.drawable.home_quin_icon_text_print, R.string.text_print, "/Text/Home", "ac_homePage_Text"),

                    new Function(R.drawable.home_quin_icon_translation, R.string.photograph_translation, "/Translation/Home", "ac_homePage_graphicAssistant"),
                    new Function(R.drawable.home_quin_icon_label_area, R.string.label_area, "/Label/Home", "ac_homePage_labelBox"),
                    new Function(R.drawable.home_quin_icon_document_print, R.string.document_print, "/Document/Home", "ac_homePage_wrodPrint")
                    , new Function(R.drawable.home_quin_icon_choice_template, R.string.choice_template, "/Template/Home", "ac_homePage_templateMarket")
                    , new Function(R.drawable.home_quin_icon_web_print, R.string.web_print, "/Web/Home", "ac_homePage_webPrint")
            );
        }
    }

    class M03Provider implements QuinHolderFunctionsProvider {
        @Override
        public List<Function> provide() {
            // Six entries: the default five plus card paper last, with no label area.
            return Arrays.asList(
                    new Function(R.drawable.home_quin_icon_text_print, R.string.text_print, "/Text/Home", "ac_homePage_Text"),
                    new Function(R.drawable.home_quin_icon_translation, R.string.photograph_translation, "/Translation/Home", "ac_homePage_graphicAssistant"),

                    new Function(R.drawable.home_quin_icon_document_print, R.string.document_print, "/Document/Home", "ac_homePage_wrodPrint"),
                    new Function(R.drawable.home_quin_icon_choice_template, R.string.choice_template, "/Template/Home", "ac_homePage_templateMarket"),
                    new Function(R.drawable.home_quin_icon_web_print, R.string.web_print, "/Web/Home", "ac_homePage_webPrint"),
                    new Function(R.mipmap.home_quin_icon_card_paper, R.string.card_paper, "/Template/cardPaper", "ac_wordcard_clickTempletN1")
            );
        }
    }

    class M03SProvider implements QuinHolderFunctionsProvider {
        @Override
        public List<Function> provide() {
            // Seven entries: the M02S six plus card paper appended at the end.
            return Arrays.asList(
                    new Function(R.drawable.home_quin_icon_text_print, R.string.text_print, "/Text/Home", "ac_homePage_Text"),
                    new Function(R.drawable.home_quin_icon_translation, R.string.photograph_translation, "/Translation/Home", "ac_homePage_graphicAssistant"),

                    new Function(R.drawable.home_quin_icon_label_area, R.string.label_area, "/Label/Home", "ac_homePage_labelBox"),
                    new Function(R.drawable.home_quin_icon_document_print, R.string.document_print, "/Document/Home", "ac_homePage_wrodPrint"),
                    new Function(R.drawable.home_quin_icon_choice_template, R.string.choice_template, "/Template/Home", "ac_homePage_templateMarket"),
                    new Function(R.drawable.home_quin_icon_web_print, R.string.web_print, "/Web/Home", "ac_homePage_webPrint"),
                    new Function(R.mipmap.home_quin_icon_card_paper, R.string.card_paper, "/Template/cardPaper", "ac_wordcard_clickTempletN1")

            );
        }
    }

    class M02SProvider implements QuinHolderFunctionsProvider {
        @Override
        public List<Function> provide() {
            // Six entries: the default five with label area inserted after translation.
            return Arrays.asList(
                    new Function(R.drawable.home_quin_icon_text_print, R.string.text_print, "/Text/Home", "ac_homePage_Text"),
                    new Function(R.drawable.home_quin_icon_translation, R.string.photograph_translation, "/Translation/Home", "ac_homePage_graphicAssistant"),
                    new Function(R.drawable.home_quin_icon_label_area, R.string.label_area, "/Label/Home", "ac_homePage_labelBox"),
                    new Function(R.drawable.home_quin_icon_document_print, R.string.document_print, "/Document/Home", "ac_homePage_wrodPrint"),
                    new Function(R.drawable.home_quin_icon_choice_template, R.string.choice_template, "/Template/Home", "ac_homePage_templateMarket"),
                    new Function(R.drawable.home_quin_icon_web_print, R.string.web_print, "/Web/Home", "ac_homePage_webPrint")

            );
        }
    }

    /***默认设备***/
    class DefaultProvider implements QuinHolderFunctionsProvider {
        /**
         * Fallback list, returned for any model the dealer does not match, and the subset shared
         * by every other provider.
         */
        @Override
        public List<Function> provide() {
            return Arrays.asList(
                    new Function(R.drawable.home_quin_icon_text_print, R.string.text_print, "/Text/Home", "ac_homePage_Text"),
                    new Function(R.drawable.home_quin_icon_translation, R.string.photograph_translation, "/Translation/Home", "ac_homePage_graphicAssistant"),
                    new Function(R.drawable.home_quin_icon_document_print, R.string.document_print, "/Document/Home", "ac_homePage_wrodPrint"),
                    new Function(R.drawable.home_quin_icon_choice_template, R.string.choice_template, "/Template/Home", "ac_homePage_templateMarket"),
                    new Function(R.drawable.home_quin_icon_web_print, R.string.web_print, "/Web/Home", "ac_homePage_webPrint")
            );
        }
    }
}
