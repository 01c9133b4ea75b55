/*
 * A three-level region tree: provinces in data, each holding cities, each holding counties. Each
 * level's toString returns its areaName. Cities carry no areaId, so a selected area's id has to
 * come from the province or the county level. Unlike most models here, these classes do not extend
 * Entity.
 */
package com.pridelix.face.user.model;

import java.util.ArrayList;

/**
 * assets/city.json 的省、市、区县三级数据; toString 给城市选择器显示名称
 */
public class CityModel {
    private ArrayList<DataEntity> data;

    public ArrayList<DataEntity> getData() {
        return data;
    }

    public static class DataEntity {
        private String areaId;
        private String areaName;
        /**
         * Gson leaves this null rather than empty when the key is missing, so check for null
         * before iterating; the same holds for counties.
         */
        private ArrayList<CitiesEntity> cities;

        public String getAreaId() {
            return areaId;
        }

        public String getAreaName() {
            return areaName;
        }

        public ArrayList<CitiesEntity> getCities() {
            return cities;
        }

        @Override
        public String toString() {
            return areaName;
        }

        public static class CitiesEntity {
            private String areaName;
            /**
             * Each county keeps its own areaId, which is the finest id this tree offers.
             */
            private ArrayList<CountiesEntity> counties;

            public String getAreaName() {
                return areaName;
            }

            public ArrayList<CountiesEntity> getCounties() {
                return counties;
            }

            @Override
            public String toString() {
                return areaName;
            }

            public static class CountiesEntity {
                private String areaId;
                private String areaName;

                public String getAreaId() {
                    return areaId;
                }

                public String getAreaName() {
                    return areaName;
                }

                @Override
                public String toString() {
                    return areaName;
                }
            }
        }
    }
}
