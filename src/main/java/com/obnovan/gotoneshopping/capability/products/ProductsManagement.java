/*
 * Fetches shop data by calling the shared HttpAccessAdapter instance and handing each raw response
 * string to a fresh model object's loadData. Every public method follows the same request, parse
 * and catch pattern and prints the stack trace on any exception; most then return null, while
 * getComments, getStores, getStory, getStoryByUrl and getSaleShareInfo return the model as far as
 * it was filled. A few methods add work after parsing: categories are regrouped into rows of two,
 * product details get their option items linked to options plus an optional gallery fetch, and
 * getObjectFromUrl picks which model a URL's response describes.
 */
package com.obnovan.gotoneshopping.capability.products;

import com.obnovan.gotoneshopping.access.accessAdapter.HttpAccessAdapter;
import com.obnovan.gotoneshopping.capability.models.CategoriesInfo;
import com.obnovan.gotoneshopping.capability.models.CategoryInfo;
import com.obnovan.gotoneshopping.capability.models.ChildCategoryInfo;
import com.obnovan.gotoneshopping.capability.models.DetailsProductInfo;
import com.obnovan.gotoneshopping.capability.models.MerchantEaseMobInfos;
import com.obnovan.gotoneshopping.capability.models.OptionInfo;
import com.obnovan.gotoneshopping.capability.models.ProductsInfo;
import com.obnovan.gotoneshopping.capability.models.RecommendProductsInfo;
import com.obnovan.gotoneshopping.capability.models.ReviewsInfo;
import com.obnovan.gotoneshopping.capability.models.StateInfo;
import com.obnovan.gotoneshopping.capability.models.StoreInfo;
import com.obnovan.gotoneshopping.capability.models.StoresInfo;
import com.obnovan.gotoneshopping.capability.models.StorysInfo;

import java.util.ArrayList;
import java.util.List;

public class ProductsManagement {

    private static final char A_CHAR = 'A';
    private static final char Z_CHAR = 'Z';

    /**
     * A failed request or parse still returns the new ReviewsInfo, so a null check cannot detect
     * failure here; the paging values pass straight to the adapter.
     */
    public ReviewsInfo getComments(String productID,int pageNum,int pageSize){

        ReviewsInfo reviewsInfo = new ReviewsInfo();

        try {

            String strRet = HttpAccessAdapter.getInstance().requestComments(productID,pageNum,pageSize);
            reviewsInfo.loadData(strRet);

        } catch (Exception e) {

            e.printStackTrace();
        }

        return reviewsInfo;
    }

    public RecommendProductsInfo getRecommendProducts(){

        RecommendProductsInfo recommendProductsInfo = new RecommendProductsInfo();

        try {

            String strRet = HttpAccessAdapter.getInstance().requestRecommendProducts();
            recommendProductsInfo.loadData(strRet);

        } catch (Exception e) {

            e.printStackTrace();

            // Setting null here is how callers tell a failed fetch apart from a loaded but empty
            // result.
            recommendProductsInfo = null;
        }

        return recommendProductsInfo;
    }

    /**
     * categoryID, paging and sort pass unchanged to the adapter; any exception yields null.
     */
    public ProductsInfo getCategoryProducts(String categoryID, int pageNum, int pageSize, int sort){

        ProductsInfo productsInfo = new ProductsInfo();

        try {
            String strRet = HttpAccessAdapter.getInstance().requestCategoryProducts(categoryID,pageNum,pageSize,sort);
            productsInfo.loadData(strRet);

        } catch (Exception e) {
            e.printStackTrace();

            productsInfo = null;
        }

        return productsInfo;
    }

    public CategoriesInfo getCategories(){

        CategoriesInfo categoriesInfo = new CategoriesInfo();

        try {

            String strRet = HttpAccessAdapter.getInstance().requestCategories();
            categoriesInfo.loadData(strRet);

        } catch (Exception e) {
            e.printStackTrace();

            categoriesInfo = null;
        }

        // The regrouping runs outside the try, so an exception raised while walking categoryList
        // reaches the caller instead of turning into null.
        if (categoriesInfo != null) {

            for (CategoryInfo categoryInfo : categoriesInfo.categoryList) {

                if (categoryInfo.childCategoryInfo != null && categoryInfo.childCategoryInfo.size() > 0) {

                    int i = 0;

                    // Each pass consumes two children because j is also advanced inside the body,
                    // and i names the row added in the same pass. For five children the rows
                    // become [c0,c1], [c2,c3] and [c4, blank]; for four, just [c0,c1] and [c2,c3].
                    for (int j = 0; j < categoryInfo.childCategoryInfo.size(); j++) {

                        categoryInfo.doubleCategoryList.add(new ArrayList<ChildCategoryInfo>());

                        categoryInfo.doubleCategoryList.get(i).add(categoryInfo.childCategoryInfo.get(j));

                        // Moves to the partner child; the loop's own j++ then steps past it to the
                        // start of the next pair.
                        j = j + 1;

                        if (j != categoryInfo.childCategoryInfo.size()) {

                            categoryInfo.doubleCategoryList.get(i).add(categoryInfo.childCategoryInfo.get(j));

                        } else {

                            // Running out right after taking one child happens only with an odd
                            // count, and the empty ChildCategoryInfo pads that last row so it also
                            // holds two entries.
                            if (categoryInfo.childCategoryInfo.size() % 2 == 1) {

                                categoryInfo.doubleCategoryList.get(i).add(new ChildCategoryInfo());
                            }
                        }

                        i = i + 1;
                    }
                }
            }
        }

        return categoriesInfo;
    }

    /**
     * Order matters: loadData must fill optionsInfo before generateItemList links it, and
     * hasGallery comes from that same response, so the gallery request is made only after the
     * first one has parsed. A failure in either request, the parse or the linking returns null and
     * discards anything already loaded.
     */
    public DetailsProductInfo getDetailsProduct(String productID){

        DetailsProductInfo detailsProductInfo = new DetailsProductInfo();

        try {
            //加载基本信息
            String strRet = HttpAccessAdapter.getInstance().requestDetailsProduct(productID);

            detailsProductInfo.loadData(strRet);

            generateItemList(detailsProductInfo);

            if (detailsProductInfo.hasGallery) {
                //如果有相册,加载相册信息
                strRet = HttpAccessAdapter.getInstance().requestProductGallery(productID);

                detailsProductInfo.parseGallery(strRet);
            }
        } catch (Exception e) {

            e.printStackTrace();

            detailsProductInfo = null;
        }

        return detailsProductInfo;
    }

    /**
     * Same steps as getDetailsProduct, but the product is looked up by URL, so the gallery request
     * uses the productID read from the first response.
     */
    public DetailsProductInfo getDetailsProductByUrl(String strUrl){

        DetailsProductInfo detailsProductInfo = new DetailsProductInfo();

        try {
            //加载基本信息
            String strRet = HttpAccessAdapter.getInstance().requestDetailsProductByUrl(strUrl);

            detailsProductInfo.loadData(strRet);

            generateItemList(detailsProductInfo);

            if (detailsProductInfo.hasGallery) {
                //如果有相册,加载相册信息
                strRet = HttpAccessAdapter.getInstance().requestProductGallery(detailsProductInfo.productID);

                detailsProductInfo.parseGallery(strRet);
            }
        } catch (Exception e) {

            e.printStackTrace();

            detailsProductInfo = null;
        }

        return detailsProductInfo;
    }

    /**
     * One request is made and the same response string is parsed in turn as product detail, store,
     * story, product list and state page; the first model whose marker field shows a match is
     * returned, so this order decides the result when a response would satisfy several checks.
     * Callers get an Object and must test its type; null means no check matched or something
     * threw.
     */
    public Object getObjectFromUrl(String strUrl){

        DetailsProductInfo detailsProductInfo = new DetailsProductInfo();
        StoreInfo storeInfo = new StoreInfo();
        StorysInfo storysInfo = new StorysInfo();
        StateInfo stateInfo = new StateInfo();
        ProductsInfo productsInfo = new ProductsInfo();

        try {
            //加载基本信息
            String strRet = HttpAccessAdapter.getInstance().requestDetailsProductByUrl(strUrl);

            detailsProductInfo.loadData(strRet);

            // A product is recognised by a non-empty productID; equals is called on productID
            // itself, so a null value throws and ends in the null return.
            if (!detailsProductInfo.productID.equals("")) {

                generateItemList(detailsProductInfo);

                if (detailsProductInfo.hasGallery) {
                    //如果有相册,加载相册信息
                    strRet = HttpAccessAdapter.getInstance().requestProductGallery(detailsProductInfo.productID);

                    detailsProductInfo.parseGallery(strRet);
                }

                return detailsProductInfo;

            }

            storeInfo.loadData(strRet);

            if (!storeInfo.storeName.equals("")) {

                return storeInfo;
            }

            storysInfo.loadData(strRet);

            if (storysInfo.storyInfo != null) {

                return storysInfo;
            }

            productsInfo.loadData(strRet);

            if (productsInfo.id != null) {

                return productsInfo;
            }

            stateInfo.loadData(strRet);

            // Only a type of exactly "cms_page" counts as a state page; any other value falls
            // through to the null return.
            if (stateInfo.type.equals("cms_page")) {

                return stateInfo;
            }

        } catch (Exception e) {

            e.printStackTrace();
        }

        return null;
    }

    /**
     * Options come from their own request but are parsed into a DetailsProductInfo so the same
     * linking step can run; no gallery is fetched here.
     */
    public DetailsProductInfo getProductOptions(String productID){

        DetailsProductInfo detailsProductInfo = new DetailsProductInfo();

        try {

            String strRet = HttpAccessAdapter.getInstance().requestProductOptions(productID);

            detailsProductInfo.loadData(strRet);

            generateItemList(detailsProductInfo);

        } catch (Exception e) {

            e.printStackTrace();

            detailsProductInfo = null;
        }

        return detailsProductInfo;
    }

    /**
     * For every item of every option, scans optionsInfo.itemInfoList and appends that option to
     * each entry with an equal label, so each entry ends up listing the options that offer it.
     * Example: O1 with items Red and L and O2 with items Red and M, against entries Red, L and M,
     * give Red [O1, O2], L [O1] and M [O2]. An option is appended once per matching item, and the
     * lists are only appended to, so a second run on one object lists options twice.
     */
    private void generateItemList(DetailsProductInfo detailsProductInfo) {

        for (OptionInfo optionInfo : detailsProductInfo.optionsInfo.optionList) {

            for(OptionInfo.ItemInfo itemInfo : optionInfo.itemList) {

                for(int i = 0; i < detailsProductInfo.optionsInfo.itemInfoList.size(); i++) {

                    // equals is called on the entry's label, so a null label there throws; every
                    // caller runs this inside its try, where that leads to a null result.
                    if (detailsProductInfo.optionsInfo.itemInfoList.get(i).label.equals(itemInfo.label)) {

                        detailsProductInfo.optionsInfo.itemInfoList.get(i).optionInfoList.add(optionInfo);
                    }
                }
            }
        }
    }

    /**
     * The whole ID list goes to the adapter in one request, and the response loads into one
     * MerchantEaseMobInfos.
     */
    public MerchantEaseMobInfos getMerchantEaseMob(List<String> easeMobID){

        MerchantEaseMobInfos merchantEaseMobInfos = new MerchantEaseMobInfos();

        try {

            String strRet = HttpAccessAdapter.getInstance().requestMerchantEaseMob(easeMobID);
            merchantEaseMobInfos.loadData(strRet);

        } catch (Exception e) {
            e.printStackTrace();

            merchantEaseMobInfos = null;
        }

        return merchantEaseMobInfos;
    }

    /**
     * Like getComments, this returns the StoresInfo even when loading fails.
     */
    public StoresInfo getStores(){

        StoresInfo storesInfo = new StoresInfo();

        try {

            String strRet = HttpAccessAdapter.getInstance().requestStores();
            storesInfo.loadData(strRet);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return storesInfo;
    }

    /**
     * A failed load returns the possibly empty StorysInfo rather than null.
     */
    public StorysInfo getStory(String storyID){

        StorysInfo storysInfo = new StorysInfo();

        try {

            String strRet = HttpAccessAdapter.getInstance().requestStoryDetail(storyID);
            storysInfo.loadData(strRet);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return storysInfo;
    }

    /**
     * Same as getStory but addressed by URL, with the same non-null result on failure.
     */
    public StorysInfo getStoryByUrl(String strUrl){

        StorysInfo storysInfo = new StorysInfo();

        try {

            String strRet = HttpAccessAdapter.getInstance().requestStoryDetailByUrl(strUrl);
            storysInfo.loadData(strRet);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return storysInfo;
    }

    /**
     * The StateInfo is returned even when the request or parse throws.
     */
    public StateInfo getSaleShareInfo(String strUrl){

        StateInfo stateInfo = new StateInfo();

        try {
            String strRet = HttpAccessAdapter.getInstance().requestSaleShareInfo(strUrl);

            stateInfo.loadData(strRet);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return stateInfo;
    }

    /**
     * pageNum passes straight through; unlike getStores, a failure gives null.
     */
    public StoreInfo getSpecificStore(String storeID, int pageNum){

        StoreInfo storeInfo = new StoreInfo();

        try {

            String strRet = HttpAccessAdapter.getInstance().requestSpecificStore(storeID, pageNum);
            storeInfo.loadData(strRet);

        } catch (Exception e) {

            e.printStackTrace();

            storeInfo = null;
        }

        return storeInfo;
    }

    /**
     * Same as getSpecificStore but addressed by URL, also returning null on failure.
     */
    public StoreInfo getSpecificStoreByUrl(String strUrl, int pageNum){

        StoreInfo storeInfo = new StoreInfo();

        try {

            String strRet = HttpAccessAdapter.getInstance().requestSpecificStoreByUrl(strUrl, pageNum);
            storeInfo.loadData(strRet);

        } catch (Exception e) {

            e.printStackTrace();

            storeInfo = null;
        }

        return storeInfo;
    }

    /**
     * keyword, paging and sort are passed as given; any exception yields null.
     */
    public ProductsInfo searchProducts(String keyword, int pageNum, int pageSize,int sort){

        ProductsInfo productsInfo = new ProductsInfo();

        try {

            String strRet = HttpAccessAdapter.getInstance().searchProducts(keyword,pageNum,pageSize,sort);
            productsInfo.loadData(strRet);

        } catch (Exception e) {

            e.printStackTrace();

            productsInfo = null;
        }

        return productsInfo;
    }
}
