package com.obnovan.gotoneshopping.activity;

import android.util.Log;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Base for the address forms: the province, city and district data behind their wheels, read
 * from assets/province_data.xml by initProvinceDatas().
 */
public abstract class AddressBaseActivity extends BaseActivity {

    private static final String PROVINCE_DATA = "province_data.xml";

    /**
     * 所有省
     */
    protected String[] mProvinceDatas;
    /**
     * key - 省 value - 市
     */
    protected Map<String, String[]> mCitisDatasMap = new HashMap<String, String[]>();
    /**
     * key - 市 values - 区
     */
    protected Map<String, String[]> mDistrictDatasMap = new HashMap<String, String[]>();
    /**
     * key - 市 + 区 values - 邮编
     */
    protected Map<String, String> mZipcodeDatasMap = new HashMap<String, String>();

    /**
     * 当前省的名称
     */
    protected String mCurrentProviceName;
    /**
     * 当前市的名称
     */
    protected String mCurrentCityName;
    /**
     * 当前区的名称
     */
    protected String mCurrentDistrictName = "";
    /**
     * 当前区的邮政编码
     */
    protected String mCurrentZipCode = "";

    /**
     * Reads the provinces, their cities and each city's districts with zip codes. The current
     * names start at the first province, its first city and that city's first district. A
     * district is keyed by its city's name, a zip code by city name + district name.
     */
    protected void initProvinceDatas() {
        List<String> provinces = new ArrayList<String>();
        List<String> cities = new ArrayList<String>();
        List<String> districts = new ArrayList<String>();
        String province = null;
        String city = null;
        InputStream input = null;
        try {
            input = getAssets().open(PROVINCE_DATA);
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(input, "UTF-8");
            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                if (eventType == XmlPullParser.START_TAG) {
                    String name = parser.getAttributeValue(null, "name");
                    if ("province".equals(parser.getName())) {
                        province = name;
                        provinces.add(province);
                        cities.clear();
                    } else if ("city".equals(parser.getName())) {
                        city = name;
                        cities.add(city);
                        districts.clear();
                    } else if ("district".equals(parser.getName())) {
                        districts.add(name);
                        mZipcodeDatasMap.put(city + name, parser.getAttributeValue(null, "zipcode"));
                    }
                } else if (eventType == XmlPullParser.END_TAG) {
                    if ("city".equals(parser.getName())) {
                        mDistrictDatasMap.put(city, districts.toArray(new String[districts.size()]));
                    } else if ("province".equals(parser.getName())) {
                        mCitisDatasMap.put(province, cities.toArray(new String[cities.size()]));
                    }
                }
                eventType = parser.next();
            }
        } catch (Exception e) {
            Log.e("AddressBaseActivity", "initProvinceDatas", e);
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        mProvinceDatas = provinces.toArray(new String[provinces.size()]);
        if (mProvinceDatas.length > 0) {
            mCurrentProviceName = mProvinceDatas[0];
            String[] provinceCities = mCitisDatasMap.get(mCurrentProviceName);
            if (provinceCities != null && provinceCities.length > 0) {
                mCurrentCityName = provinceCities[0];
                String[] cityDistricts = mDistrictDatasMap.get(mCurrentCityName);
                if (cityDistricts != null && cityDistricts.length > 0) {
                    mCurrentDistrictName = cityDistricts[0];
                    mCurrentZipCode = mZipcodeDatasMap.get(mCurrentCityName + mCurrentDistrictName);
                }
            }
        }
    }

    /**
     * The address forms load their data in initView.
     */
    @Override
    void initData() {
    }
}
