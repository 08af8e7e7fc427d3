/*
 * Maps scores to icons, colours and labels. A single comment's score takes one of six fixed
 * thresholds, 100 down to 0 in steps of 20, and every parallel array is indexed by a threshold's
 * position in scoreThresholds. Average scores are grouped into three ranges for the level icons,
 * and grade numbers 1 to 6 count the same thresholds from the other end.
 */
package com.tencent.movieticket.business.filmdetail;

import android.graphics.Color;
import com.tencent.movieticket.R;

/**
 * 评分标准
 */
public class FilmDetailHelper {
    // 颜色--总评
    private static int colorBlue = Color.parseColor("#31aee7"); // 蓝色
    private static int colorOrange = Color.parseColor("#ff824c"); // 橙色
    private static int colorYellow = Color.parseColor("#edc64f"); // 黄色

    private static int[] scoreColors = new int[]{
            colorBlue,
            colorOrange,
            colorYellow};

    //图标--总评
    private static int[] levelIcons = new int[]{R.drawable.film_detail_helper_level_icons_2, R.drawable.film_detail_helper_level_icons, R.drawable.level_icons};
    //图标--评分
    private static int[] levelIconsAlt = new int[]{R.drawable.level_icons_alt, R.drawable.level_icons_alt, R.drawable.film_detail_helper_level_icons_alt};
    // 图标--星星(评分比例)
    private static final int[] starIcons = new int[]{
            R.drawable.film_detail_helper_score_icon_res_5, // 100
            R.drawable.film_detail_helper_score_icon_res_4, // 80
            R.drawable.film_detail_helper_score_icon_res_3, // 60
            R.drawable.film_detail_helper_score_icon_res_2, // 40
            R.drawable.film_detail_helper_score_icon_res, // 20
            R.drawable.score_icon_res // 0
    };
    /**
     * Parallel to starIcons and scoreThresholds: entry i is the label for the score at position i.
     */
    private static final int[] scoreLabels = new int[]{// 文字--分数
            R.string.film_detail_helper_score_level_res_text_5
            ,// 100 分
            R.string.film_detail_helper_score_level_res_text_4
            ,// 80 分
            R.string.film_detail_helper_score_level_res_text_3
            ,// 60 分
            R.string.film_detail_helper_score_level_res_text_2
            ,// 40 分
            R.string.film_detail_helper_score_level_res_text
            ,// 20 分
            R.string.score_level_res_text// 0 分
    };

    /**
     * The order matters, because the arrays here and scoreIcons in the item view all rely on these
     * positions.
     */
    private static final int[] scoreThresholds = new int[]{100, 80, 60, 40, 20, 0};


    /**
     * 获取评分icon
     *
     * @param score score
     * @return int
     */
    public static int getStarIconForScore(int score) {
        // A score that is not on the scale falls back to index 1, so 70 gets the 80-point icon.
        return starIcons[indexOfThreshold(score)];
    }

    public static int getStarIcon(int position) {
        // The position must be 0 to 5; any other value throws ArrayIndexOutOfBoundsException.
        return starIcons[position];
    }

    /**
     * 获取评分文案
     */
    public static int getScoreLabel(int score) {
        // Uses the same fallback, so an off-scale score such as 70 gets the 80-point label.
        return scoreLabels[indexOfThreshold(score)];
    }

    public static int getLevelIcon(int averageScores) {
        // Three ranges: 75 selects index 1, 95 and 100 select index 2, and 59, 101 or -5 all stay
        // at index 0.
        int index = 0;// [0,60)
        if (averageScores < 0 || averageScores >= 60) {
            index = 0;
        }
        if (averageScores >= 60 && averageScores < 90) {
            index = 1;// [60,90)
        } else if (averageScores >= 90 && averageScores <= 100) {
            index = 2;// [90,100]
        }

        return levelIcons[index];
    }

    public static int getLevelIconAlt(int averageScores) {
        // Same ranges as getLevelIcon, applied to the alternate icon set.
        int index = 0;// [0,60)
        if (averageScores < 0 || averageScores >= 60) {
            index = 0;
        }
        if (averageScores >= 60 && averageScores < 90) {
            index = 1;// [60,90)
        } else if (averageScores >= 90 && averageScores <= 100) {
            index = 2;// [90,100]
        }

        return levelIconsAlt[index];
    }

    /**
     * 是否存在该刻度
     */
    public static boolean isThreshold(int value) {
        // Linear scan of the six thresholds; only exact matches count, so 70 returns false.
        boolean exist = false;
        for (int sc : scoreThresholds) {
            if (sc == value) {
                exist = true;
                break;
            }
        }
        return exist;
    }

    /**
     * 获取该刻度
     */
    public static int getThreshold(int index) {
        // The index must be 0 to 5, where 0 is 100 and 5 is 0.
        return scoreThresholds[index];
    }

    /**
     * Grades 1..6 of the six-button grade panel (FilmGradeView2); grade g stands for the score
     * scoreThresholds[6 - g], so grade 6 is 100 and grade 1 is 0.
     */
    public static boolean isValidGrade(int grade) {
        return grade >= 1 && grade <= scoreThresholds.length;
    }

    /**
     * A grade whose score is 60 or more, the range that getLevelIcon shows as a good rating.
     */
    public static boolean isGoodGrade(int grade) {
        // For example, grade 4 maps to scoreThresholds[2] = 60 and is good, grade 3 maps to 40 and
        // is not, and grades 0 or 7 fail isValidGrade before any indexing.
        return isValidGrade(grade) && scoreThresholds[scoreThresholds.length - grade] >= 60;
    }

    /**
     * 获取该刻度位置，不存在时返回1
     */
    public static int indexOfThreshold(int value) {
        int i = 0;
        for (i = 0; i < scoreThresholds.length; i++) {
            if (scoreThresholds[i] == value) {
                return i;
            }
        }
        // This fallback makes off-scale scores behave like 80 in every lookup that uses this
        // index.
        return 1;
    }
}
