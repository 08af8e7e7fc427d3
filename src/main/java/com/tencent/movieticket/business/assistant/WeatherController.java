/*
 * Fills a weather panel inside a given parent view from an asynchronous weather request. The
 * constructor loads two string arrays, one for condition text and one for the codes that choose
 * icons. It then binds the panel's text views and applies two asset fonts, so the parent must
 * already contain those views. requestWeather sends the request, and only a successful response
 * with data reaches updateWeather. updateWeather writes the condition with its icon, the
 * temperature, the date, an air-quality icon and a suggestion line.
 */
package com.tencent.movieticket.business.assistant;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import com.tencent.movieticket.R;
import com.tencent.movieticket.base.net.ApiManager;
import com.tencent.movieticket.base.net.bean.MoJiWeatherRequest;
import com.tencent.movieticket.base.net.bean.MoJiWeatherResponse;
import com.tencent.movieticket.utils.system.DateUtil;

import java.util.Arrays;
import java.util.List;

public class WeatherController {
    private Context context;
    private TextView tempView;
    private TextView conditionView;
    private TextView dateView;
    private TextView aqiView;
    private TextView suggestionView;
    private TextView unitView;

    /**
     * Read by fixed positions 0 through 8 in getConditionText, so the array needs at least nine
     * entries.
     */
    private String[] weatherNames;
    /**
     * The position of a code in this list selects the icon group in getConditionIcon.
     */
    private List<String> weatherCodes;

    public WeatherController(Context context, View parent) {
        this.context = context;

        weatherNames = this.context.getResources().getStringArray(R.array.weather_names);
        weatherCodes = Arrays.asList(this.context.getResources().getStringArray(R.array.weather_code));

        bindViews(parent);
    }

    /**
     * 返回状态表达
     */
    private String getConditionText(String code) {
        // Unknown codes of length zero or three or more keep this empty text. A null code throws
        // NullPointerException at the string switch.
        String text = "";
        switch (code) {
            case "W":
                text = weatherNames[0];
                break;
            case "H":
                text = weatherNames[1];
                break;
            case "F":
                text = weatherNames[2];
                break;
            case "U":
                text = weatherNames[3];
                break;
            case "A":
                text = weatherNames[4];
                break;
            case "S":
                text = weatherNames[5];
                break;
            case "D":
                text = weatherNames[6];
                break;
            case "DT":
                text = weatherNames[7];
                break;
            case "DAT":
                text = weatherNames[8];
                break;
            default:
                // A one-letter code is inserted whole into the single format. A two-letter code is
                // split, so "XY" fills the split format with "X" and "Y".
                if (code.length() == 1) {
                    text = String.format(context.getString(R.string.single_type_weather_format), code);
                } else if (code.length() == 2) {
                    text = String.format(context.getString(R.string.split_type_weather_format),
                            code.substring(0, 1), code.substring(1, 2));
                }
                break;
        }
        return text;
    }

    private void bindViews(View root) {
        tempView = (TextView) root.findViewById(R.id.temperature);
        conditionView = (TextView) root.findViewById(R.id.weather_condition);
        dateView = (TextView) root.findViewById(R.id.date);

        aqiView = (TextView) root.findViewById(R.id.air_quality);
        suggestionView = (TextView) root.findViewById(R.id.weather_suggestion);
        unitView = (TextView) root.findViewById(R.id.temperature_unit);

        // Both fonts are loaded from assets every time a controller is built.
        Typeface typeface = Typeface.createFromAsset(context.getAssets(), "HelveticaNeue_UltraLight.ttf");
        tempView.setTypeface(typeface);

        // 设置单位字体
        Typeface unitFont = Typeface.createFromAsset(context.getAssets(), "HelveticaNeueLt.ttf");
        unitView.setTypeface(unitFont);
    }

    private void updateWeather(MoJiWeatherResponse.Data weatherData, long time) {
        // Without a condition block, the condition, icon and temperature keep their previous
        // values.
        if (weatherData.condition != null) {
            conditionView.setText(weatherData.condition.condition);
            conditionView.setCompoundDrawablesWithIntrinsicBounds(getConditionIcon(weatherData.condition.condition), 0, 0, 0);
            tempView.setText(weatherData.condition.temp);
        }

        // The date comes from the time given to requestWeather, not from the response.
        dateView.setText(DateUtil.formatMillis(DateUtil.dottedDatePattern, time));

        if (weatherData.aqi != null) {
            // The AQI arrives as a string, and a non-numeric value makes Integer.valueOf throw
            // inside the response callback.
            int aqiValue = Integer.valueOf(weatherData.aqi.value);
            // Bands are 0–50 excellent, 51–100 good and 101 and above bad, so 75 shows the good
            // icon. A negative value keeps 0, which clears the right-hand drawable.
            int aqiIcon = 0;
            if (aqiValue >= 0 && aqiValue <= 50) {
                aqiIcon = R.drawable.air_quality_excellent;
            } else if (aqiValue >= 51 && aqiValue <= 100) {
                aqiIcon = R.drawable.air_quality_good;
            } else if (aqiValue >= 101) {
                aqiIcon = R.drawable.air_quality_bad;
            }
            aqiView.setCompoundDrawablesWithIntrinsicBounds(0, 0, aqiIcon, 0);
        }

        // Only the second limit entry is used, and its prompt is turned into text by
        // getConditionText. With fewer than two entries the suggestion stays unchanged.
        if (weatherData.limit != null && weatherData.limit.size() >= 2) {
            suggestionView.setText(getConditionText(weatherData.limit.get(1).prompt));
        }
    }

    private int getConditionIcon(String code) {
        // Cloudy is the result for a code not in the list (index -1) or for any index above 43.
        // For example, a code at index 30 falls in 26–34 and gives the snowy icon.
        int icon = R.drawable.weather_cloudy;
        int index = weatherCodes.indexOf(code);
        if (index >= 0 && index <= 21) {
            icon = R.drawable.weather_sunny;
        } else if (index >= 22 && index <= 25) {
            icon = R.drawable.weather_cloudy;
        } else if (index >= 26 && index <= 34) {
            icon = R.drawable.weather_snowy;
        } else if (index >= 35 && index <= 36) {
            icon = R.drawable.weather_drizzly;
        } else if (index >= 37 && index <= 41) {
            icon = R.drawable.weather_thundery;
        } else if (index >= 42 && index <= 43) {
            icon = R.drawable.weather_windy;
        }
        return icon;
    }

    /**
     * The time is captured as final because the callback later shows it as the date.
     */
    public void requestWeather(double lat, double lng, final long time) {
        MoJiWeatherRequest request = new MoJiWeatherRequest(lat, lng, time);
        ApiManager.getInstance().getAsync(request, new ApiManager.ApiListener<MoJiWeatherRequest, MoJiWeatherResponse>() {
            @Override
            public boolean onComplete(Object tag, ApiManager.ErrorStatus status, MoJiWeatherRequest request, MoJiWeatherResponse response) {
                // Failed or empty responses leave every view as it was.
                if (response != null && response.isSucceed() && response.data != null) {
                    updateWeather(response.data, time);
                }
                return false;
            }
        });
    }
}
