/*
 * Tints surface colours to show elevation. The alpha of an overlay colour grows logarithmically
 * with elevation in dp; the overlay is layered over the base colour, and a faint accent layer is
 * added on top. applyOverlay changes only colours that match the surface colour once their alpha
 * is ignored, and only when the overlay is enabled. The result keeps the original alpha. The
 * Context constructor reads every setting from Material theme attributes, defaulting to disabled
 * and to colour 0.
 */
package ui.elevation;

import android.content.Context;
import android.graphics.Color;

import androidx.annotation.ColorInt;
import androidx.core.graphics.ColorUtils;

import com.google.android.material.R;
import com.google.android.material.color.MaterialColors;
import com.google.android.material.resources.MaterialAttributes;


/**
 * 海拔覆盖层，用于为表面颜色添加二次明暗覆盖层
 */
public class ElevationOverlay {
    /**
     * 255 × 0.02 = 5.1, which rounds to 5: the fixed alpha of the accent layer.
     */
    private static final int ACCENT_ALPHA = (int) Math.round(255 * 0.02);

    private final boolean enabled;

    private final int overlayColor;

    private final int accentColor;

    private final int surfaceColor;

    /**
     * Pixels per dp, used to convert a pixel elevation to dp.
     */
    private final float displayDensity;

    public ElevationOverlay(Context context) {
        this(
                MaterialAttributes.resolveBoolean(context, R.attr.elevationOverlayEnabled, false),
                MaterialColors.getColor(context, R.attr.elevationOverlayColor, 0),
                MaterialColors.getColor(context, R.attr.elevationOverlayAccentColor, 0),
                MaterialColors.getColor(context, R.attr.colorSurface, 0),
                context.getResources().getDisplayMetrics().density);
    }

    /**
     * 构造函数
     *
     * @param overlayColor  明暗覆盖颜色，在海拔高时不透明度更大
     * @param accentColor   强调覆盖颜色
     * @param surfaceColor  表面颜色，只有该颜色的背景才会应用覆盖层
     * @param displayDensity 显示密度，用于px转dp计算
     */
    public ElevationOverlay(boolean enabled, int overlayColor, int accentColor, int surfaceColor, float displayDensity) {
        this.enabled = enabled;
        this.overlayColor = overlayColor;
        this.accentColor = accentColor;
        this.surfaceColor = surfaceColor;
        this.displayDensity = displayDensity;
    }

    /**
     * 判断是否为surface背景色，忽略alpha通道
     * @param color 应用的颜色
     * @return 是否为surfaceColor
     */
    private boolean isSurfaceColor(@ColorInt int color) {
        // Because the input's alpha is forced to 0xFF, a semi-transparent surface colour still
        // matches; surfaceColor itself is compared exactly as stored.
        return ColorUtils.setAlphaComponent(color, 0xFF) == surfaceColor;
    }

    /**
     * 计算叠加层的透明度，范围为[0, 1]
     *
     * @param elevation 海拔（z-轴上的高度，单位为 px）
     * @return 叠加层的透明度
     */
    public float calculateOverlayAlpha(float elevation) {
        // Zero or negative elevation, or a non-positive density, gives no overlay.
        if (displayDensity <= 0 || elevation <= 0) {
            return 0.0f;
        }

        float dp = elevation / displayDensity;

        // Example: 8 px at density 2 is 4 dp; ln(1+4) ≈ 1.609, and (4.5 × 1.609 + 2) / 100 ≈
        // 0.092. The 1.0 cap would need ln(1+dp) ≥ 21.8, far beyond any real elevation.
        float alphaPercent = (4.5f * ((float) Math.log1p(dp)) + 2.0f) / 100.0f;
        alphaPercent = Math.min(alphaPercent, 1.0f);
        return alphaPercent;
    }

    /**
     * 计算基于表面颜色和海拔的合成覆盖颜色
     *
     * @param elevationColor 基础表面颜色
     * @param elevation 海拔（z-轴上的高度，单位为 px）
     * @return 最终合成颜色
     */
    public int compositeOverlay(@ColorInt int elevationColor, float elevation) {
        float elevationAlphaPercent = calculateOverlayAlpha(elevation);
        int alpha = Color.alpha(elevationColor);

        // 去掉原始颜色的不透明度
        int colorWithoutAlpha = ColorUtils.setAlphaComponent(elevationColor, 0xFF);

        // 合成叠加层
        int compositeColorWithoutAlpha = MaterialColors.layer(colorWithoutAlpha, overlayColor, elevationAlphaPercent);
        
        // 合成强调色（如果需要）
        // 如果海拔为0（即透明度为0），则跳过应用强调色
        if (elevationAlphaPercent > 0 && accentColor != 0) {
            // An accent colour of 0 also skips this layer.
            compositeColorWithoutAlpha = MaterialColors.layer(compositeColorWithoutAlpha,
                    ColorUtils.setAlphaComponent(accentColor, ACCENT_ALPHA));
        }

        // 返回带上原始不透明度的颜色
        return ColorUtils.setAlphaComponent(compositeColorWithoutAlpha, alpha);
    }

    /**
     * 在必要时在给定海拔和表面颜色上应用覆盖层
     *
     * @param backgroundColor 基础表面颜色
     * @param elevation 海拔（z-轴上的高度，单位为 px）
     * @return 应用覆盖层后的颜色
     */
    public int applyOverlay(@ColorInt int backgroundColor, float elevation) {
        // When the overlay is disabled or the colour is not the surface colour, the input is
        // returned unchanged.
        return enabled && isSurfaceColor(backgroundColor)
                ? compositeOverlay(backgroundColor, elevation)
                : backgroundColor;
    }

    /**
     * 获取一个布尔值，指示此 ElevationOverlay 是否已启用（按主题）
     *
     * @return 一个布尔值，指示是否应将表面色调上色为海拔结果
     */
    public boolean isEnabled() {
        return this.enabled;
    }
}
