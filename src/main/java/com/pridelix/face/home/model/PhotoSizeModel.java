/*
 * Holds a fixed table of print sizes as JSON, together with a model shaped to receive it. The
 * "data" array maps onto the data list, and each element maps onto DataEntity by its width, size
 * and height keys. DataEntity.toString builds the display label for one size.
 */
package com.pridelix.face.home.model;

import com.pridelix.face.common.base.model.Entity;

import java.util.ArrayList;

public class PhotoSizeModel extends Entity {
    /**
     * Twenty entries, each with a size label plus width and height as strings in millimetres, the
     * unit toString appends. Gson matches keys by name, so key order inside each object does not
     * matter.
     */
    public static final String sizeJson = "{\"data\":[{\"width\":\"305\",\"size\":\"16寸\",\"height\":\"405\"},{\"width\":\"254\",\"size\":\"大12寸\",\"height\":\"305\"},{\"width\":\"25\",\"size\":\"1寸\",\"height\":\"35\"},{\"width\":\"35\",\"size\":\"2寸\",\"height\":\"53\"},{\"width\":\"55\",\"size\":\"3寸\",\"height\":\"75\"},{\"width\":\"90\",\"size\":\"5寸\",\"height\":\"130\"},{\"width\":\"100\",\"size\":\"6寸\",\"height\":\"150\"},{\"width\":\"130\",\"size\":\"7寸\",\"height\":\"180\"},{\"width\":\"150\",\"size\":\"8寸\",\"height\":\"200\"},{\"width\":\"200\",\"size\":\"10寸\",\"height\":\"250\"},{\"width\":\"210\",\"size\":\"A4\",\"height\":\"297\"},{\"width\":\"297\",\"size\":\"A3\",\"height\":\"420\"},{\"width\":\"329\",\"size\":\"大A3\",\"height\":\"483\"},{\"width\":\"203\",\"size\":\"小12寸\",\"height\":\"305\"},{\"width\":\"255\",\"size\":\"14寸\",\"height\":\"355\"},{\"width\":\"305\",\"size\":\"小18寸\",\"height\":\"460\"},{\"width\":\"355\",\"size\":\"大18寸\",\"height\":\"460\"},{\"width\":\"406\",\"size\":\"20寸\",\"height\":\"508\"},{\"width\":\"508\",\"size\":\"24寸\",\"height\":\"610\"},{\"width\":\"406\",\"size\":\"小24寸\",\"height\":\"610\"}]}";
    /**
     * Null until set or filled by parsing.
     */
    private ArrayList<DataEntity> data;

    public ArrayList<DataEntity> getData() {
        return data;
    }

    public void setData(ArrayList<DataEntity> data) {
        this.data = data;
    }

    public static class DataEntity extends Entity{
        /**
         * width : 305
         * size : 16寸
         * height : 405
         */


        private String height;
        private String size;
        private String width;

        @Override
        public String toString() {
            // Joins the label with full-width brackets. The 1寸 entry gives "1寸（25mm *35mm ）", and
            // a missing field prints as null.
            return size+"（"+width+"mm *"+height+"mm ）";
        }

        public String getSize() {
            return size;
        }

        public void setSize(String size) {
            this.size = size;
        }

        public String getWidth() {
            return width;
        }

        public void setWidth(String width) {
            this.width = width;
        }

        public String getHeight() {
            return height;
        }

        public void setHeight(String height) {
            this.height = height;
        }
    }
}
