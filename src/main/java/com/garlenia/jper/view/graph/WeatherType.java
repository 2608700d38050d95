package com.garlenia.jper.view.graph;

/**
 * GraphViewP01 maps each constant to an icon, with SUN also the fallback.
 */
public enum WeatherType {
    WEATHER_TYPE_SUN, // 晴天
    WEATHER_TYPE_CLOUD, // 阴天
    WEATHER_TYPE_RAIN, // 雨天
    WEATHER_TYPE_SNOW // 雪天
}
