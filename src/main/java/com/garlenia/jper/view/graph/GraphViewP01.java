/*
 * Shows a weather panel with temperature, unit label, location text and a weather icon, using the
 * graph_view_p01 layout with graph id 101. The constructors inflate the layout and cache the child
 * views, and the four-argument constructor then fills in all values. setWeatherType stores the
 * type and picks the matching icon. setToSmallSize switches every part to fixed compact
 * dimensions.
 */
package com.garlenia.jper.view.graph;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garlenia.jper.R;
import com.garlenia.jper.utils.DensityUtils;

public class GraphViewP01 extends GraphBaseView {


    private View mRootView;
    private RelativeLayout mRightLayout;
    private TextView mTemperature;
    private TextView mTemperatureUnit;
    private ImageView mWeather;
    private TextView mPosition;

    /**
     * Starts as sun, but the icon is set from it only once setWeatherType runs; until then the
     * image is whatever the layout defines.
     */
    private WeatherType mWeatherType = WeatherType.WEATHER_TYPE_SUN;

    public GraphViewP01(Context context) {
        super(context);
        init(context);
    }

    public GraphViewP01(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public GraphViewP01(Context context, String temperature, String position, WeatherType weatherType) {
        super(context);
        // init must run before the setters, since they write into the views it looks up.
        init(context);
        setTemperature(temperature);
        setPosition(position);
        setWeatherType(weatherType);
    }

    private void init(Context context) {
        mGraphId = 101;
        mRootView = inflate(context, R.layout.graph_view_p01, this);
        mTemperature = (TextView)mRootView.findViewById(R.id.temperature);
        mTemperatureUnit = (TextView)mRootView.findViewById(R.id.temperature_unit);
        mPosition = (TextView)mRootView.findViewById(R.id.position);
        mWeather = (ImageView)mRootView.findViewById(R.id.weather);
        mRightLayout = (RelativeLayout)mRootView.findViewById(R.id.right_layout);
    }

    public void setToSmallSize() {
        mTemperature.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 40f);
        // Text sizes are in dip units: 40 for the temperature and 6 for both the unit and the
        // location.
        mTemperatureUnit.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 6f);
        mPosition.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 6f);

        ViewGroup.LayoutParams layoutParams = mWeather.getLayoutParams();
        // The icon becomes 12 by 12 dp, converted to pixels by DensityUtils.
        layoutParams.width = DensityUtils.dip2px(getContext(), 12);
        layoutParams.height = DensityUtils.dip2px(getContext(), 12);
        mWeather.setLayoutParams(layoutParams);

        // The cast holds only while the right layout's parent is a RelativeLayout, since layout
        // params take the parent's type.
        RelativeLayout.LayoutParams rightLayoutParams = (RelativeLayout.LayoutParams) mRightLayout.getLayoutParams();
        // Unlike the icon size, these margins are raw pixels, so they do not scale with screen
        // density.
        rightLayoutParams.setMargins(10,15,0,20);
        mRightLayout.setLayoutParams(rightLayoutParams);
    }

    public void setTemperature(String temperature) {
        mTemperature.setText(temperature);
    }

    public void setPosition(String position) {
        mPosition.setText(position);
    }

    public void setWeatherType(WeatherType weatherType) {
        mWeatherType = weatherType;
        // Switching on a null type throws NullPointerException. The default branch shows the sun
        // icon for any constant not listed.
        switch (weatherType) {
            case WEATHER_TYPE_CLOUD:
                mWeather.setImageResource(R.mipmap.ic_weather_cloud);
                break;
            case WEATHER_TYPE_RAIN:
                mWeather.setImageResource(R.mipmap.ic_weather_rain);
                break;
            case WEATHER_TYPE_SNOW:
                mWeather.setImageResource(R.mipmap.ic_weather_snow);
                break;
            case WEATHER_TYPE_SUN:
            default:
                mWeather.setImageResource(R.mipmap.ic_weather_sun);
                break;
        }
    }

    public WeatherType getWeatherType() {
        return mWeatherType;
    }



}
