/*
 * Builds the HTML page that prints an original text next to its translation. A template is read
 * from the app's assets, its placeholders are replaced with HTML-escaped text, and a short script
 * string sets the page width, the layout and which sections are shown. Asset reading first copies
 * the stream into bytes with a fixed-size buffer. The bytes are then decoded with the default
 * charset when no charset name is given.
 */
package com.landarix.document.util;

import android.text.TextUtils;

import com.landarix.basicres.LibraryKit;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;

public class HtmlUtil {
    /**
     * Chunk size for each read in is2Bytes; each loop pass copies at most this many bytes.
     */
    private static final int BUFFER_SIZE = 8192;

    public static String getTranslationPrintHtml(String originalText,String translationText,
                                                 boolean isVerticalTypesetting,boolean[] showTexts,int pageWidth){
        // A null charset name makes readAssets2String decode with the platform default charset.
        String html=readAssets2String("translationPrintHtml.html",null);
        // Escaping first and then turning newlines into <br> stops user text from being read as
        // markup but keeps its line breaks; in the other order the inserted <br> tags would be
        // escaped too.
        originalText=TextUtils.htmlEncode(originalText).replace("\n","<br>");
        translationText=TextUtils.htmlEncode(translationText).replace("\n","<br>");
        html=replace(html,"%originalText%",originalText);
        html=replace(html,"%translationText%",translationText);
        StringBuilder builder=new StringBuilder();
        // The script always starts with the width variable; e.g. width 384, horizontal layout and
        // translation hidden gives "var
        // pageWidth=384;horCompose();showFence('translation',false);".
        builder.append("var pageWidth=").append(pageWidth).append(";");
        if(!isVerticalTypesetting){
            builder.append("horCompose();");
        }
        // showTexts must have at least two entries: index 0 controls the original text section,
        // index 1 the translation section.
        if(!showTexts[0]) builder.append("showFence('original',false);");
        if(!showTexts[1]) builder.append("showFence('translation',false);");
        html=replace(html,"%showContent%",builder.toString());
        return html;
    }

    /**
     * A null text returns null, so a template that failed to load stays null through every
     * placeholder step; a null replacement removes the placeholder.
     */
    private static String replace(String text,CharSequence target,CharSequence replacement){
        if(text!=null){
            if(replacement!=null){
                return text.replace(target,replacement);
            }
            return text.replace(target,"");
        }
        return null;
    }

    private static String readAssets2String(final String assetsFilePath,final String charsetName){
        InputStream is;
        String string=null;
        try {
            // The asset is opened through the shared library context; if opening fails the method
            // returns null.
            is= LibraryKit.getContext().getAssets().open(assetsFilePath);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        byte[] bytes=is2Bytes(is);
        if(bytes!=null){
            // A null or blank charset name selects the default charset; an unknown charset name
            // yields an empty string rather than null.
            if(isSpace(charsetName)){
                string=new String(bytes);
            }else{
                try {
                    string=new String(bytes,charsetName);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    string="";
                }
            }
        }
        return string;
    }

    /**
     * Reads the whole stream into memory and returns null on a read error; the finally block
     * closes the input stream in every case, so the caller must not reuse it.
     */
    private static byte[] is2Bytes(final InputStream is){
        if(is==null) return null;
        ByteArrayOutputStream os=null;
        try{
            os=new ByteArrayOutputStream();
            byte[] b=new byte[BUFFER_SIZE];
            int len;
            while((len=is.read(b,0,BUFFER_SIZE))!=-1){
                os.write(b,0,len);
            }
            return os.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }finally {
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            if(os!=null){
                try {
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * True for null, empty or whitespace-only strings such as a single space or a tab.
     */
    private static boolean isSpace(final String s){
        if(s==null) return true;
        for(int i=0,len=s.length();i<len;++i){
            if(!Character.isWhitespace(s.charAt(i)))
                return false;
        }
        return true;
    }
}
