/*
 * Reads city.json from the app's assets, parses it with Gson into a CityModel and splits it into
 * three index-aligned lists: provinces, the cities of each province, and the counties of each
 * city. All of this happens in the constructor, so the getters return filled lists as soon as an
 * instance exists. If the asset cannot be read, parse returns null and all three lists stay empty.
 */
package com.pridelix.face.user.model;

import android.content.Context;
import android.content.res.AssetManager;

import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class CityManager {
    private Context mContext;


    /**
     * Position i in oneList, twoListList and threeListListList refers to the same province.
     * twoListList.get(i).get(j) and threeListListList.get(i).get(j) refer to the same city.
     */
    ArrayList<CityModel.DataEntity> oneList = new ArrayList<>();
    ArrayList<ArrayList<CityModel.DataEntity.CitiesEntity>> twoListList = new ArrayList<>();
    ArrayList<ArrayList<ArrayList<CityModel.DataEntity.CitiesEntity.CountiesEntity>>> threeListListList = new ArrayList<>();

    public CityManager(Context context) {
        this.mContext = context;
        // parse must finish before getData, because getData only splits the object that parse
        // returns.
        CityModel city = parse();
        getData(city);
    }

    private CityModel parse() {
        AssetManager am = mContext.getAssets();
        CityModel city = null;  //自定义的数据类总对象
        BufferedReader br = null;
        try {
            InputStream is = am.open("city.json");
            br = new BufferedReader(new InputStreamReader(is));
            StringBuffer sb = new StringBuffer();
            String line;
            // readLine drops the line breaks. The JSON is joined without them, which parsing does
            // not need.
            while (null != (line = br.readLine())) {
                sb.append(line);
            }
            city = new Gson().fromJson(sb.toString(), CityModel.class);
        } catch (IOException e) {
            // On an IOException, city stays null and the constructor ends up with empty lists.
            e.printStackTrace();
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                }
            }
        }

        return city;
    }

    /**
     * Splits the parsed model into province, city and county lists.
     *
     * @param city
     */
    private void getData(CityModel city) {
        if (city != null) {
            ArrayList<CityModel.DataEntity> data = city.getData();
            oneList.addAll(data);
            // Each pass adds exactly one entry to twoListList and one to threeListListList, which
            // keeps their indices matched with oneList.
            for (int i = 0; i < city.getData().size(); i++) {
                ArrayList<CityModel.DataEntity.CitiesEntity> cities = city.getData().get(i).getCities();
                twoListList.add(cities);

                ArrayList<ArrayList<CityModel.DataEntity.CitiesEntity.CountiesEntity>> twoList = new ArrayList<>();
                for (int j = 0; j < city.getData().get(i).getCities().size(); j++) {

                    ArrayList<CityModel.DataEntity.CitiesEntity.CountiesEntity> counties = city.getData().get(i).getCities().get(j).getCounties();
                    twoList.add(counties);
                }
                threeListListList.add(twoList);
            }
        }
    }

    /**
     * The getters return the fields themselves, so any change a caller makes to these lists is
     * seen by every other user of this manager.
     */
    public ArrayList<CityModel.DataEntity> getOneList() {
        return oneList;
    }

    public ArrayList<ArrayList<CityModel.DataEntity.CitiesEntity>> getTwoListList() {
        return twoListList;
    }

    public ArrayList<ArrayList<ArrayList<CityModel.DataEntity.CitiesEntity.CountiesEntity>>> getThreeListListList() {
        return threeListListList;
    }

}
