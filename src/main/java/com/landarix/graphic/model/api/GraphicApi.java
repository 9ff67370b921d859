/*
 * Wraps the GraphicService endpoints in plain methods that other code calls for tags, feeds,
 * searches, collections, notices, user pages, material uploads and material image lists. Each
 * method turns its arguments into a query map, path arguments or a multipart form, gets a Call
 * from the one service built in the constructor, and either hands it to RetrofitKit.subscribe or
 * subscribePager with the caller's callback, or runs it on the calling thread. The synchronous
 * variants block and return data or a sentinel (null or -1) instead of throwing when the request
 * fails. Feed methods page either by a timestamp cursor, where 0 leaves the parameter out, or by a
 * page number.
 */
package com.landarix.graphic.model.api;

import android.text.TextUtils;

import com.landarix.basiclib.http.ApiCallback;
import com.landarix.basiclib.http.RetrofitKit;
import com.landarix.basiclib.http.ServerRepository;
import com.landarix.basiclib.http.dto.ResultDto;
import com.landarix.basiclib.http.dto.ResultPagerDto;
import com.landarix.graphic.model.api.dto.AuthorInfoWrapperDto;
import com.landarix.graphic.model.api.dto.CollectionDir;
import com.landarix.graphic.model.api.dto.FansUserInfo;
import com.landarix.graphic.model.api.dto.GraphicItemDto;
import com.landarix.graphic.model.api.dto.GraphicItemWrapperDto;
import com.landarix.graphic.model.api.dto.GraphicTag;
import com.landarix.graphic.model.api.dto.HomeRedDot;
import com.landarix.graphic.model.api.dto.MaterialGroup;
import com.landarix.graphic.model.api.dto.MaterialImg;
import com.landarix.graphic.model.api.dto.MaterialSquareUserInfo;
import com.landarix.graphic.model.api.dto.NoticeInfo;
import com.landarix.graphic.model.api.dto.NoticeReddot;
import com.landarix.graphic.model.api.dto.UserHeadInfo;
import com.landarix.graphic.model.api.dto.UserMateriaDetailsInfo;
import com.landarix.graphic.model.api.dto.UserPostingInfo;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Response;

public class GraphicApi {
    /**
     * Public page-size constant of 10; getUserList and getNoticeList send a literal 10 as pageSize
     * rather than reading this field.
     */
    public static final int PAGE_SIZE = 10;

    private static final String TAG = "GraphicApi";

    /**
     * Service proxy shared by every request method; it is set once in the constructor, so each
     * GraphicApi instance asks RetrofitKit for its own service on ServerRepository.HOST.
     */
    private GraphicService mService;

    public GraphicApi() {
        mService = RetrofitKit.getService(ServerRepository.HOST, GraphicService.class);
    }

    public void getTagList(ApiCallback<List<GraphicTag>> subscriber) {
        // The Call is passed to RetrofitKit.subscribe, which receives the caller's callback; this
        // method returns without waiting for the response.
        Call<ResultDto<List<GraphicTag>>> call = mService.tagList();
        RetrofitKit.subscribe(call, subscriber);
    }

    /**
     * Runs the request on the calling thread, so it must be called off the Android main thread. It
     * returns null when the call throws IOException, the HTTP status is not successful, or the
     * body is missing, and otherwise returns getData() as it is, which may itself be null.
     */
    public List<GraphicTag> getTagListSync() {
        Call<ResultDto<List<GraphicTag>>> call = mService.tagListSync();
        List<GraphicTag> data = null;
        try {
            // execute() blocks until the response arrives, and a Retrofit Call can be executed
            // only once, so a new Call is taken from the service on every invocation.
            Response<ResultDto<List<GraphicTag>>> response = call.execute();
            if (response.isSuccessful()) {
                ResultDto<List<GraphicTag>> resultDto = response.body();
                if (resultDto != null) {
                    data = resultDto.getData();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return data;
    }

    /**
     * if timestamp is 0, it would ignore timestamp param
     */
    public void getAttentionList(long timestamp, ApiCallback<ResultPagerDto<GraphicItemWrapperDto>> subscriber) {
        Map<String, String> queries = new HashMap<>();
        // With a timestamp of 0 the map stays empty and the request carries no query parameters.
        if (timestamp != 0) {
            queries.put("timestamp", String.valueOf(timestamp));
        }

        Call<ResultPagerDto<GraphicItemWrapperDto>> call = mService.interestList(queries);
        RetrofitKit.subscribePager(call, subscriber);
    }

    /**
     * Uses the same interestList endpoint as getAttentionList but pages by pageNum instead of a
     * timestamp; the map holds only pageNum, for example {"pageNum": "3"}.
     */
    public void getAuthorList(int pageNum, ApiCallback<ResultPagerDto<GraphicItemWrapperDto>> subscriber) {
        Map<String, String> queries = new HashMap<>();
        queries.put("pageNum", String.valueOf(pageNum));

        Call<ResultPagerDto<GraphicItemWrapperDto>> call = mService.interestList(queries);
        RetrofitKit.subscribePager(call, subscriber);
    }

    /**
     * if timestamp is 0, it would ignore timestamp param
     */
    public void getRecommendList(long timestamp, boolean isRecommend, ApiCallback<ResultPagerDto<GraphicItemWrapperDto>> subscriber) {
        Map<String, String> queries = new HashMap<>();
        if (timestamp != 0) {
            queries.put("timestamp", String.valueOf(timestamp));
        }
        // The flag is always sent, as "1" or "0", even when the timestamp is left out;
        // getRecommendList(0, true, cb) sends only isRecommend=1.
        queries.put("isRecommend", isRecommend ? "1" : "0");

        Call<ResultPagerDto<GraphicItemWrapperDto>> call = mService.recommendList(queries);
        RetrofitKit.subscribePager(call, subscriber);
    }

    /**
     * if timestamp is 0, it would ignore timestamp param
     */
    public void getNewestList(long timestamp, ApiCallback<ResultPagerDto<GraphicItemWrapperDto>> subscriber) {
        Map<String, String> queries = new HashMap<>();
        if (timestamp != 0) {
            queries.put("timestamp", String.valueOf(timestamp));
        }

        Call<ResultPagerDto<GraphicItemWrapperDto>> call = mService.latestList(queries);
        RetrofitKit.subscribePager(call, subscriber);
    }

    public void checkUserValidity(ApiCallback<Integer> subscriber) {
        Call<ResultDto<Integer>> call = mService.checkUserValidity();
        RetrofitKit.subscribe(call, subscriber);
    }

    /**
     * Blocks the calling thread and returns the integer from the response data, or -1 when the
     * call throws IOException, the HTTP status fails, or the body or its data is null.
     */
    public int checkUserValiditySync() {
        Call<ResultDto<Integer>> call = mService.checkUserValiditySync();
        try {
            Response<ResultDto<Integer>> response = call.execute();
            if (response.isSuccessful()) {
                ResultDto<Integer> resultDto = response.body();
                // Both the body and its data are checked, so the unboxing on return never meets a
                // null Integer.
                if (resultDto != null && resultDto.getData() != null) {
                    return resultDto.getData();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * The multipart body is built on the calling thread before the request is handed to
     * RetrofitKit, so every path in photos is turned into a File part at this point.
     */
    public void issueMaterial(List<String> photos, String description, int tagId, boolean status, ApiCallback<Integer> subscriber) {
        MultipartBody multipartBody = createIssueMaterialBody(photos, description, tagId, status);
        Call<ResultDto<Integer>> call = mService.issueMaterial(multipartBody);
        RetrofitKit.subscribe(call, subscriber);
    }

    /**
     * Returns the response data only when the body's status field equals 2000, and -1 in every
     * other case, including an IOException.
     */
    public int issueMaterialSync(List<String> photos, String description, int tagId, boolean status) {
        MultipartBody multipartBody = createIssueMaterialBody(photos, description, tagId, status);
        Call<ResultDto<Integer>> call = mService.issueMaterialSync(multipartBody);
        try {
            Response<ResultDto<Integer>> response = call.execute();
            if (response.isSuccessful()) {
                ResultDto<Integer> resultDto = response.body();
                if (resultDto != null) {
                    if (resultDto.getStatus() == 2000) {
                        return resultDto.getData();
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * Builds the upload form: one "photos" file part per path, then the description, the tag id as
     * text and the status flag as "1" or "0". photos must not be null because the loop iterates it
     * directly. An empty list yields a form with only the three text fields.
     */
    private MultipartBody createIssueMaterialBody(List<String> photos, String description, int tagId,
                                                  boolean status) {
        MultipartBody.Builder builder = new MultipartBody.Builder();
        for (String photo : photos) {
            File file = new File(photo);
            // Every file part is labelled with the media type "multipart/form-data", whatever the
            // file's real format.
            RequestBody fileBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
            //中文文件名，编码
            try {
                // The file name is URL-encoded as UTF-8 so non-ASCII names fit the part header;
                // String.valueOf on the charset gives its name "UTF-8". A name such as "a b.jpg"
                // becomes "a+b.jpg".
                builder.addFormDataPart("photos", URLEncoder.encode(file.getName(), String.valueOf(StandardCharsets.UTF_8)), fileBody);
            } catch (UnsupportedEncodingException e) {
                // If encoding fails, the catch only logs the stack trace and that photo has no
                // part in the form; the remaining photos are still added.
                e.printStackTrace();
            }
        }

        builder.addFormDataPart("description", description);
        builder.addFormDataPart("tagId", String.valueOf(tagId));
        builder.addFormDataPart("status", status ? "1" : "0");
        // The type can be set after the parts are added because it is applied only when build()
        // runs.
        builder.setType(MultipartBody.FORM);
        MultipartBody multipartBody = builder.build();
        return multipartBody;
    }

    public void getCollectionList(ApiCallback<List<CollectionDir>> subscriber) {
        Call<ResultDto<List<CollectionDir>>> call = mService.documentList();
        RetrofitKit.subscribe(call, subscriber);
    }

    public void createOrModifyCollectDir(String documentId, String documentName, ApiCallback<Boolean> subscriber) {
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);
        // TextUtils.isEmpty treats both null and "" as empty, so in either case the documentId
        // field is left out and the form carries only documentName.
        if (!TextUtils.isEmpty(documentId)) {
            builder.addFormDataPart("documentId", documentId);
        }
        builder.addFormDataPart("documentName", documentName);
        Call<ResultDto<Boolean>> call = mService.SaveOrUpdateDocument(builder.build());
        RetrofitKit.subscribe(call, subscriber);
    }

    /**
     * Sends issueId and documentId as form fields; both are added without a null check.
     */
    public void collectIssue(String issueId, String documentId, ApiCallback<Boolean> subscriber) {
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);
        builder.addFormDataPart("issueId", issueId);
        builder.addFormDataPart("documentId", documentId);
        Call<ResultDto<Boolean>> call = mService.collectIssue(builder.build());
        RetrofitKit.subscribe(call, subscriber);
    }

    public void deleteCollectionDir(String documentId, ApiCallback<Boolean> subscriber) {
        Call<ResultDto<Boolean>> call = mService.deleteDocument(documentId);
        RetrofitKit.subscribe(call, subscriber);
    }

    /**
     * The document id and page number are passed straight to the service method, and the Call goes
     * through subscribePager.
     */
    public void requestDirIssueList(String documentId, int pageNum,ApiCallback<ResultPagerDto<List<GraphicItemDto>>> subscriber) {
        Call<ResultPagerDto<List<GraphicItemDto>>> call = mService.collectListById(documentId, pageNum);
        RetrofitKit.subscribePager(call, subscriber);
    }

    public void giveALike(String issueId, ApiCallback<Boolean> subscriber) {
        Call<ResultDto<Boolean>> call = mService.giveALike(issueId);
        RetrofitKit.subscribe(call, subscriber);
    }

    /**
     * Blocking call that returns the tag list only when the HTTP call succeeds, the body is
     * present and its status equals 2000; in every other case it returns null.
     */
    public List<GraphicTag> hotSearchListSync() {
        Call<ResultDto<List<GraphicTag>>> call = mService.hotSearchListSync();
        try {
            Response<ResultDto<List<GraphicTag>>> response = call.execute();
            if (response.isSuccessful()) {
                ResultDto<List<GraphicTag>> resultDto = response.body();
                if (resultDto != null) {
                    if (resultDto.getStatus() == 2000) {
                        return resultDto.getData();
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    public void keywordSearchByAuthor(String keyword, int pageNum, ApiCallback<ResultPagerDto<List<GraphicItemDto>>> subscriber) {
        Call<ResultPagerDto<List<GraphicItemDto>>> call = mService.keywordSearchByAuthor(keyword, pageNum);
        RetrofitKit.subscribePager(call, subscriber);
    }

    /**
     * Returns the whole pager DTO rather than only its data, so the caller also gets the paging
     * fields; null means the call failed, the body was missing or the status was not 2000.
     */
    public ResultPagerDto<List<GraphicItemDto>> keywordSearchByAuthorSync(String keyword, int pageNum) {
        Call<ResultPagerDto<List<GraphicItemDto>>> call = mService.keywordSearchByAuthorSync(keyword, pageNum);
        try {
            Response<ResultPagerDto<List<GraphicItemDto>>> response = call.execute();
            if (response.isSuccessful()) {
                ResultPagerDto<List<GraphicItemDto>> resultDto = response.body();
                if (resultDto != null) {
                    if (resultDto.getStatus() == 2000) {
                        return resultDto;
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * if timestamp is 0, it would ignore timestamp param
     */
    public void keywordSearchByIssue(long timestamp, String keyword, ApiCallback<ResultPagerDto<GraphicItemWrapperDto>> subscriber) {
        Map<String, String> queries = new HashMap<>();
        if (timestamp != 0) {
            queries.put("timestamp", String.valueOf(timestamp));
        }
        // keyword is put into the map whether or not the timestamp is included, so a search on the
        // first page sends only the keyword.
        queries.put("keyword", keyword);
        Call<ResultPagerDto<GraphicItemWrapperDto>> call = mService.keywordSearchByIssue(queries);
        RetrofitKit.subscribePager(call, subscriber);
    }

    /**
     * Builds the same query map as keywordSearchByIssue but blocks the calling thread. It returns
     * the pager DTO only when the status equals 2000, and null otherwise.
     */
    public ResultPagerDto<GraphicItemWrapperDto> keywordSearchByIssueSync(long timestamp, String keyword) {
        Map<String, String> queries = new HashMap<>();
        if (timestamp != 0) {
            queries.put("timestamp", String.valueOf(timestamp));
        }
        queries.put("keyword", keyword);

        Call<ResultPagerDto<GraphicItemWrapperDto>> call = mService.keywordSearchByIssueSync(queries);
        try {
            Response<ResultPagerDto<GraphicItemWrapperDto>> response = call.execute();
            if (response.isSuccessful()) {
                ResultPagerDto<GraphicItemWrapperDto> resultDto = response.body();
                if (resultDto != null) {
                    if (resultDto.getStatus() == 2000) {
                        return resultDto;
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * if timestamp is 0, it would ignore timestamp param
     */
    public void requestIssuesByTagId(long timestamp, int tagId, ApiCallback<ResultPagerDto<GraphicItemWrapperDto>> subscriber) {
        Map<String, String> queries = new HashMap<>();
        if (timestamp != 0) {
            queries.put("timestamp", String.valueOf(timestamp));
        }
        // tagId is always sent. For example, requestIssuesByTagId(0, 7, cb) sends only tagId=7.
        queries.put("tagId", String.valueOf(tagId));

        Call<ResultPagerDto<GraphicItemWrapperDto>> call = mService.issuesByTagId(queries);
        RetrofitKit.subscribePager(call, subscriber);
    }

    public void requestIssuesById(String issueId, ApiCallback<GraphicItemDto> subscriber) {
        Call<ResultDto<GraphicItemDto>> call = mService.materialDetails(issueId);
        RetrofitKit.subscribe(call, subscriber);
    }

    /**
     * Pages by timestamp in the same way as the feed methods: 0 omits the parameter and leaves the
     * query map empty.
     */
    public void getFansList(long timestamp, ApiCallback<ResultPagerDto<AuthorInfoWrapperDto>> subscriber) {
        Map<String, String> queries = new HashMap<>();
        if (timestamp != 0) {
            queries.put("timestamp", String.valueOf(timestamp));
        }

        Call<ResultPagerDto<AuthorInfoWrapperDto>> call = mService.getFansList(queries);
        RetrofitKit.subscribePager(call, subscriber);
    }

    public void getAttentionAuthorList(int pageNum, ApiCallback<ResultPagerDto<List<FansUserInfo>>> subscriber) {
        Map<String, String> queries = new HashMap<>();
        queries.put("pageNum", String.valueOf(pageNum));
        Call<ResultPagerDto<List<FansUserInfo>>> call = mService.getAttentionAuthorList(queries);
        RetrofitKit.subscribePager(call, subscriber);
    }

    public void getrecommendAuthorList(int pageNum, ApiCallback<ResultPagerDto<List<FansUserInfo>>> subscriber) {
        Map<String, String> queries = new HashMap<>();
        queries.put("pageNum", String.valueOf(pageNum));
        // Asks for two authors per page, unlike getUserList, which requests the same endpoint with
        // a pageSize of 10.
        queries.put("pageSize", String.valueOf(2));
        Call<ResultPagerDto<List<FansUserInfo>>> call = mService.getrecommendAuthorList(queries);
        RetrofitKit.subscribePager(call, subscriber);
    }

    /**
     * @param type 2 关注人的列表，其他 推荐用户
     */

    public void getUserList(int type, int pageNum, ApiCallback<ResultPagerDto<List<FansUserInfo>>> subscriber) {
        Map<String, String> queries = new HashMap<>();
        queries.put("pageNum", String.valueOf(pageNum));
        queries.put("pageSize", String.valueOf(10));
        Call<ResultPagerDto<List<FansUserInfo>>> call;
        switch (type) {
            case 1:
                call = mService.getrecommendAuthorList(queries);
                break;
            case 2:
                call = mService.getAttentionAuthorList(queries);
                break;
            case 3:
                call = mService.getrecommendAuthorList(queries);
                break;
            default:
                call = mService.getrecommendAuthorList(queries);
                break;
        }
        RetrofitKit.subscribePager(call, subscriber);
    }


    public void getNoticeList(int type, int pageNum, ApiCallback<ResultPagerDto<List<NoticeInfo>>> subscriber) {
        Map<String, String> queries = new HashMap<>();
        queries.put("pageNum", String.valueOf(pageNum));
        queries.put("pageSize", String.valueOf(10));
        Call<ResultPagerDto<List<NoticeInfo>>> call;
        // Type 4 and any value other than 5 or 6 request the like notices, 5 requests collect
        // notices and 6 requests print notices. For example, getNoticeList(0, 2, cb) sends
        // pageNum=2 and pageSize=10 to the like-notice endpoint.
        switch (type) {
            case 4:
                call = mService.getLikeInformationList(queries);
                break;
            case 5:
                call = mService.getCollectInformationList(queries);
                break;
            case 6:
                call = mService.getprintInformationList(queries);
                break;
            default:
                call = mService.getLikeInformationList(queries);
                break;
        }
        RetrofitKit.subscribePager(call, subscriber);
    }

    public void attentionIssue(String issueId, ApiCallback<String> subscriber) {
        Call<ResultDto<String>> call = mService.attentionIssue(issueId);
        RetrofitKit.subscribe(call, subscriber);
    }
    public void getMaterialSquareUserInfo(ApiCallback<MaterialSquareUserInfo> subscriber) {
        Call<ResultDto<MaterialSquareUserInfo>> call = mService.getMaterialSquareUserInfo();
        RetrofitKit.subscribe(call, subscriber);
    }

    public void clearUnreadInformation(ApiCallback<String> subscriber) {
        Call<ResultDto<String>> call = mService.clearUnreadInformation();
        RetrofitKit.subscribe(call, subscriber);
    }

    public void getInformationReddot(ApiCallback<NoticeReddot> subscriber) {
        Call<ResultDto<NoticeReddot>> call = mService.informationReddot();
        RetrofitKit.subscribe(call, subscriber);
    }

    public void getHomePageByIssuet(String userId, long timestamp, ApiCallback<ResultPagerDto<GraphicItemWrapperDto>> subscriber) {
        Map<String, String> queries = new HashMap<>();
        // Only a null userId is left out of the query; an empty string is still sent as userId=.
        if (userId!=null) {
            queries.put("userId", userId);
        }
        // The timestamp follows the same rule as the other feeds, so getHomePageByIssuet(null, 0,
        // cb) sends an empty query map.
        if (timestamp != 0) {
            queries.put("timestamp", String.valueOf(timestamp));
        }
        Call<ResultPagerDto<GraphicItemWrapperDto>> call = mService.homepageByIssue(queries);
        RetrofitKit.subscribePager(call, subscriber);
    }

    public void getHomepageByInfo(String userId, ApiCallback<UserHeadInfo> subscriber) {
        Call<ResultDto<UserHeadInfo>> call = mService.homepageByInfo(userId);
        RetrofitKit.subscribe(call, subscriber);
    }

    public void getUserPostingList(int status,int pageNum, ApiCallback<ResultPagerDto<List<UserPostingInfo>>> subscriber) {
        Map<String, String> queries = new HashMap<>();
        // status and pageNum are both always sent as strings, for example {"status": "1",
        // "pageNum": "2"}.
        queries.put("status", String.valueOf(status));
        queries.put("pageNum", String.valueOf(pageNum));
        Call<ResultPagerDto<List<UserPostingInfo>>> call = mService.userPostingList(queries);
        RetrofitKit.subscribePager(call, subscriber);
    }

    public void getUserMaterialDetails(String issueId, ApiCallback<UserMateriaDetailsInfo> subscriber) {
        Call<ResultDto<UserMateriaDetailsInfo>> call = mService.userMaterialDetails(issueId);
        RetrofitKit.subscribe(call, subscriber);
    }
    /**
     * Passes the issue id straight to the service and reports the Boolean result through the
     * callback.
     */
    public void deleteIssue(String issueId, ApiCallback<Boolean> subscriber) {
        Call<ResultDto<Boolean>> call = mService.deleteIssue(issueId);
        RetrofitKit.subscribe(call, subscriber);

    }

    /**
     * Passes the issue id straight to the service; the result comes back as a Boolean through the
     * callback.
     */
    public void addPrint(String issueId, ApiCallback<Boolean> subscriber) {
        Call<ResultDto<Boolean>> call = mService.addPrint(issueId);
        RetrofitKit.subscribe(call, subscriber);

    }


    /**
     * 获取行业选择列表
     */
    public void getMaterialGroupList(ApiCallback<List<MaterialGroup>> subscriber) {
        Call<ResultDto<List<MaterialGroup>>> call = mService.getMaterialGroupList();
        RetrofitKit.subscribe(call, subscriber);
    }

    /**
     * 获取素材分类图片列表
     */
    public void getMaterialImageList(long industryId, int category, int pageNum, ApiCallback<ResultPagerDto<List<MaterialImg>>> subscriber) {
        // industryId, category and pageNum go directly to the service method; no query map is
        // built here.
        Call<ResultPagerDto<List<MaterialImg>>> call = mService.getMaterialImageList(industryId, category, pageNum);
        RetrofitKit.subscribePager(call, subscriber);
    }

    /**
     * Takes no arguments; the HomeRedDot result is delivered through the callback.
     */
    public void materialSquareRedDot(ApiCallback<HomeRedDot> subscriber) {
        Call<ResultDto<HomeRedDot>> call = mService.materialSquareRedDot();
        RetrofitKit.subscribe(call, subscriber);
    }
}
