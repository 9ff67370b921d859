/*
 * Retrofit interface for three word GETs. queryWord sends its String and queryWordByID its long,
 * both under the query name wordId but to different paths. queryWords takes one comma-joined
 * string.
 */
package com.landarix.basiclib.api;

import com.landarix.basiclib.api.dto.Brief;
import com.landarix.basiclib.api.dto.Word;
import com.landarix.basiclib.http.dto.ResultDto;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface EnglishService {

    @GET("/MrIn/foreignLanguage/v1/transformOne")
    Observable<ResultDto<Word>> queryWord(@Query("wordId") String wordId);

    @GET("/MrIn/foreignLanguage/v1/transform")
    Observable<ResultDto<List<Brief>>> queryWords(@Query("wordIds") String wordIds);

    @GET("/MrIn/foreignLanguage/v1/wordDetails")
    Observable<ResultDto<Word>> queryWordByID(@Query("wordId") long wordId);

}
