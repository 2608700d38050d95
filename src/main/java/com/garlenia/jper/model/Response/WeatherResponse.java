/*
 * The data is nested two levels deep, data and then today, so reading the code or temperature goes
 * through getData().getToday(), and both objects must be in the reply for that path to reach them.
 */
package com.garlenia.jper.model.Response;

/**
 * Reply of extra/weather: today's weather code (0-47, as text) and temperature.
 */
public class WeatherResponse extends BaseResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private TodayBean today;

        public TodayBean getToday() {
            return today;
        }

        public static class TodayBean {

            /**
             * Both values are Strings, so any numeric use has to parse them.
             */
            private String code;
            private String temp;

            public String getCode() {
                return code;
            }

            public String getTemp() {
                return temp;
            }
        }
    }
}
