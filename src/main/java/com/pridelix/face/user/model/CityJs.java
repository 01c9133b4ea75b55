/*
 * Turns the province, city and county lists loaded by CityManager into lines of
 * dsy.add(key,[names]); script and writes them to a text file on external storage, then logs the
 * file back. init must run first, because it builds the CityManager that start and getCity read
 * from. start then does all the string building and file I/O on a new background thread. Keys
 * encode position: "0" is the province list, "0_i" holds the cities of province i, and "0_i_j"
 * holds the counties of city j in province i. For example, the counties of the third city of the
 * second province go under "0_1_2".
 */
package com.pridelix.face.user.model;

import android.app.Activity;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Scanner;

public class CityJs {
    private static final String TAG = "appdev_" + CityJs.class.getSimpleName();

    private Activity activity;
    private CityManager mCityManager;

    /**
     * Building the CityManager reads and parses the city asset on the calling thread. Returning
     * this allows chaining, as in new CityJs().init(activity).start().
     */
    public CityJs init(Activity activity) {
        this.activity = activity;
        mCityManager = new CityManager(activity);

        return this;
    }

    /**
     * getCity runs on its own thread, so this returns at once and the caller gets no signal when
     * the file is done.
     */
    public void start() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                getCity();
            }
        }).start();
    }

    /**
     * With two provinces A and B this yields dsy.add("0",["A","B"]); plus a newline. An empty list
     * yields dsy.add("0",[]);.
     */
    private String getProvinceList() {
        ArrayList<CityModel.DataEntity> provinceList = mCityManager.getOneList();
        StringBuffer sb = new StringBuffer();
        sb.append("dsy.add(\"0\",[");
        for (int i = 0; i < provinceList.size(); i++) {
            String pro = provinceList.get(i).getAreaName();
            sb.append("\"");
            sb.append(pro);
            sb.append("\"");
            // A comma goes between items only, never after the last one.
            if (i != provinceList.size() - 1)
                sb.append(",");
        }
        sb.append("]");
        sb.append(");\n");
        return sb.toString();
    }

    /**
     * Builds dsy.add(...) script lines for provinces, cities and counties,
     * writes them to a file and logs the file's content.
     */
    private void getCity() {

        StringBuffer sb = new StringBuffer();

        // getTwoListList().get(i) belongs to province i only because CityManager fills both lists
        // in the same loop, in the same order.
        ArrayList<CityModel.DataEntity> provinceList = mCityManager.getOneList();
        for (int i = 0; i < provinceList.size(); i++) {
            ArrayList<CityModel.DataEntity.CitiesEntity> cityList = mCityManager.getTwoListList().get(i);
            sb.append("dsy.add(\"");
            sb.append("0_").append(i).append("\",[");

            for (int j = 0; j < cityList.size(); j++) {
                sb.append("\"");
                sb.append(cityList.get(j).getAreaName());
                sb.append("\"");
                // The closing "]);" and the newline follow the loop, so a province with no cities
                // still gets a whole line.
                if (j != cityList.size() - 1) {
                    sb.append(",");
                }
            }
            sb.append("]");
            sb.append(");");
            sb.append("\n");
        }

        // A second pass over the same indices, so every county line comes after all the city
        // lines.
        for (int i = 0; i < provinceList.size(); i++) {
            ArrayList<CityModel.DataEntity.CitiesEntity> cityList = mCityManager.getTwoListList().get(i);
            for (int j = 0; j < cityList.size(); j++) {
                // The list at i, j holds the counties of city j in province i, for example "0_0_1"
                // for the second city of the first province.
                ArrayList<CityModel.DataEntity.CitiesEntity.CountiesEntity> countiesList = mCityManager.getThreeListListList().get(i).get(j);
                sb.append("dsy.add(\"");
                sb.append("0_").append(i).append("_").append(j).append("\",[");

                for (int k = 0; k < countiesList.size(); k++) {
                    sb.append("\"");
                    sb.append(countiesList.get(k).getAreaName());
                    sb.append("\"");
                    if (k != countiesList.size() - 1) {
                        sb.append(",");
                    }
                }
                sb.append("]");
                sb.append(");");
                sb.append("\n");
            }
        }

        // The province line from getProvinceList is put in front of sb at write time, so it comes
        // before the city and county lines even though it is built last.
        File file = new File("/mnt/sdcard/zbw.txt");

        // Missing parent folders are created first, because FileOutputStream does not create them.
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }

        PrintStream printStream;
        try {
            printStream = new PrintStream(new FileOutputStream(file));
            // println ends the output with one more newline after the final script line.
            printStream.println(getProvinceList() + sb.toString());
            printStream.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }


        // Scanner.next splits on whitespace, so each log entry is one token rather than one line.
        // A name that contains spaces is logged in pieces.
        Scanner scanner;
        try {
            scanner = new Scanner(new FileInputStream(file));
            while (scanner.hasNext()) {
                Log.e("zbw", scanner.next());
            }
            scanner.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

    }
}
