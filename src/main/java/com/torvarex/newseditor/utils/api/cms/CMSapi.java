/*
 * Request builders for the CMS endpoints. Each reads the base URL and site id from
 * AppConfigs.config, and some also read the logged-in user from AppConfigs.userInfo. Most methods
 * pass loopj RequestParams to HttpHelper.getNetData together with a helper object that parses the
 * response for the caller's LoadNetworkBack. getArticleList1 uses xUtils with a CommonCallback
 * instead. getCmsLibColumn and getCmsDocColumn query the same catalog endpoint with different
 * types filters, and on success they replace the contents of the shared lists Column.cmsLib and
 * Column.cms.
 */
package com.torvarex.newseditor.utils.api.cms;

import com.torvarex.chinamcloudlibrary.Interfaces.IJsonParsable;
import com.torvarex.chinamcloudlibrary.Interfaces.LoadNetworkBack;
import com.torvarex.chinamcloudlibrary.network.httpc.HttpHelper;
import com.torvarex.newseditor.helper.CmsColumnHelper;
import com.torvarex.newseditor.helper.CmsImageColumnHelper;
import com.torvarex.newseditor.helper.DetailContentHelper;
import com.torvarex.newseditor.helper.ListContentHelper;
import com.torvarex.newseditor.utils.AppConfigs;
import com.torvarex.newseditor.utils.Column;
import com.torvarex.newseditor.utils.api.LoadNetworkBackOnlySuccess;
import com.loopj.android.http.RequestParams;

import org.xutils.common.Callback;
import org.xutils.http.HttpMethod;
import org.xutils.x;

/**
 * 《原》老的cms接口
 */

public class CMSapi {

    /**
     * pageSize is fixed at 500 here, while getArticleList1 takes it from the caller.
     */
    public static void getArticleList(LoadNetworkBack<? extends IJsonParsable> call, int page) {
        String cmsURL = AppConfigs.config.getCMSapi() + "/api/articles/getArticleList";
        RequestParams params = new RequestParams();
        params.put("page", page + "");
        // userName and uid are sent only when a user is logged in.
        if (AppConfigs.userInfo != null)
            params.put("userName", AppConfigs.userInfo.getUserName() + "");
        params.put("type", "1,2,5");
        params.put("pageSize", "500");
        params.put("siteId", AppConfigs.config.getCMSSiteID() + "");
        if (AppConfigs.userInfo != null)
            params.put("uid",AppConfigs.userInfo.getUserID() + "");

        HttpHelper helper = new HttpHelper();
        // ListContentHelper is the parser handed to HttpHelper along with call.
        helper.getNetData(call, cmsURL,new ListContentHelper(),params);
    }
    /**
     * Unlike getArticleList, this reads AppConfigs.userInfo without a null check, so a user must
     * be logged in first. It also adds an articleState filter.
     */
    public static  <T> void getArticleList1(int page, int pageSize,Callback.CommonCallback<T> callback) {
        String cmsURL = AppConfigs.config.getCMSapi()+"/api/articles/getArticleList";
        org.xutils.http.RequestParams params = new org.xutils.http.RequestParams(cmsURL);
        params.addQueryStringParameter("page",page+"");
        params.addQueryStringParameter("userName",AppConfigs.userInfo.getUserName()+"");
        params.addQueryStringParameter("type","1,2,5");
        params.addQueryStringParameter("pageSize",pageSize+"");
        params.addQueryStringParameter("articleState","0,10,20,30,40,50,60");
        params.addQueryStringParameter("siteId",AppConfigs.config.getCMSSiteID()+"");
        params.addQueryStringParameter("uid",AppConfigs.userInfo.getUserID()+"");

        // xUtils sends the GET with the query parameters and reports to callback, converting the
        // response to the callback's T.
        x.http().request(HttpMethod.GET, params,callback);

    }

    /**
     * This needs a logged-in user, because uid is read from AppConfigs.userInfo without a check.
     */
    public static void getArticleDetail(LoadNetworkBack<? extends IJsonParsable> call, String id) {
        String cmsURL = AppConfigs.config.getCMSapi() + "/api/articles/getArticleDetail";
        RequestParams params = new RequestParams();
        params.put("id", id + "");
        params.put("siteId", AppConfigs.config.getCMSSiteID() + "");
        params.put("uid",AppConfigs.userInfo.getUserID() + "");
        HttpHelper helper = new HttpHelper();
        helper.getNetData(call, cmsURL, new DetailContentHelper(), params);
    }

    /**
     * limit is fixed at 20, so a caller paging by item offset advances offset by 20 per page.
     */
    public static void getImageList(String id, int offset, LoadNetworkBack<? extends IJsonParsable> call) {
        String cmsURL = AppConfigs.config.getCMSapi() + "/api/images";
        RequestParams params = new RequestParams();
        params.put("catalogId", id);
        params.put("limit", "20");
        params.put("offset", offset + "");
        HttpHelper helper = new HttpHelper();
        helper.getNetData(call, cmsURL, new CmsImageColumnHelper(), params);
    }

    /**
     * This is the same catalog request as getCmsLibColumn, but the parsed CmsColumnHelper goes to
     * the caller instead of a shared list. timeStamp is the current time in milliseconds.
     */
    public static void getDefaultColumn(LoadNetworkBack<? extends IJsonParsable> call) {
        try {
            String time = System.currentTimeMillis() + "";
            String cmsURL = AppConfigs.config.getCMSapi() + "/api/catalogs/getCatalogList";
            RequestParams params = new RequestParams();
            params.put("isTree", "1");
            params.put("publishFlag", "0");
            params.put("siteId", AppConfigs.config.getCMSSiteID() + "");
            params.put("timeStamp", time + "");
            params.put("types", "4");
            HttpHelper helper = new HttpHelper();
            helper.getNetData(call, cmsURL, new CmsColumnHelper(), params);
        } catch (Exception e) {
            // Exceptions are printed and not rethrown, so the caller gets no signal from this
            // method itself.
            e.printStackTrace();
        }
    }

    public static void getCmsLibColumn() {
        try {
            String time = System.currentTimeMillis() + "";
            String cmsURL = AppConfigs.config.getCMSapi() + "/api/catalogs/getCatalogList";
            RequestParams params = new RequestParams();
            params.put("isTree", "1");
            params.put("publishFlag", "0");
            params.put("siteId", AppConfigs.config.getCMSSiteID() + "");
            params.put("timeStamp", time + "");
            params.put("types", "4");
            HttpHelper helper = new HttpHelper();
            // Failures are ignored. On success Column.cmsLib is cleared and refilled in place, so
            // every holder of that list reference sees the new columns.
            helper.getNetData(new LoadNetworkBackOnlySuccess<CmsColumnHelper>() {
                @Override
                public void Suceess(CmsColumnHelper data) {
                    Column.cmsLib.clear();
                    Column.cmsLib.addAll(data.mCmsColumns);
                }
            }, cmsURL, new CmsColumnHelper(), params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This matches getCmsLibColumn except that types is "1,2" and the result fills Column.cms.
     * There is no try/catch, so exceptions reach the caller.
     */
    public static void getCmsDocColumn() {
        String time = System.currentTimeMillis() + "";
        String cmsURL = AppConfigs.config.getCMSapi() + "/api/catalogs/getCatalogList";
        RequestParams params = new RequestParams();
        params.put("isTree", "1");
        params.put("publishFlag", "0");
        params.put("siteId", AppConfigs.config.getCMSSiteID() + "");
        params.put("timeStamp", time + "");
        params.put("types", "1,2");
        HttpHelper helper = new HttpHelper();
        helper.getNetData(new LoadNetworkBackOnlySuccess<CmsColumnHelper>() {
            @Override
            public void Suceess(CmsColumnHelper data) {
                // Between clear and addAll the shared list is briefly empty.
                Column.cms.clear();
                Column.cms.addAll(data.mCmsColumns);
            }
        }, cmsURL, new CmsColumnHelper(), params);
    }
}
