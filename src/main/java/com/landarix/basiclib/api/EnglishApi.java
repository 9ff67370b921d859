/*
 * Wraps EnglishService for word lookups: the constructor builds the service once against
 * ServerRepository.HOST, and each method passes its Observable with the callback to
 * RetrofitKit.subscribe.
 */
package com.landarix.basiclib.api;

import com.landarix.basiclib.api.dto.Brief;
import com.landarix.basiclib.api.dto.Word;
import com.landarix.basiclib.http.ApiCallback;
import com.landarix.basiclib.http.RetrofitKit;
import com.landarix.basiclib.http.ServerRepository;

import java.util.List;

public class EnglishApi {

    private EnglishService mService;

    public EnglishApi() {
        this.mService = RetrofitKit.getService(ServerRepository.HOST, EnglishService.class);
    }

    public void queryWordByID(long id, ApiCallback<Word> callback) {
        RetrofitKit.subscribe(mService.queryWordByID(id), callback);
    }

    public void queryWords(List<String> words, ApiCallback<List<Brief>> callback) {
        // Joins the list with commas, so ["12","34","56"] becomes "12,34,56". An empty list throws
        // IndexOutOfBoundsException at get(0) before any request is made.
        StringBuilder wordIds = new StringBuilder(String.valueOf(words.get(0)));
        for (int i = 1; i < words.size(); i++) {
            wordIds.append(",");
            wordIds.append(words.get(i));
        }
        RetrofitKit.subscribe(mService.queryWords(wordIds.toString()), callback);
    }

    public void queryWord(String word, ApiCallback<Word> callback) {
        RetrofitKit.subscribe(mService.queryWord(word), callback);
    }

}
