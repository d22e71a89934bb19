/*
 * Adds theme choice to the template list. On creation, a background thread reads every .pptx in
 * the template asset folder and takes ten colours from each file's first slide-master theme. It
 * posts them after a first entry with a null name, which stands for the template's own colours and
 * starts selected. getSelectedTheme turns that default entry into null.
 */
package viewmodel;

import androidx.lifecycle.MutableLiveData;

import com.blankj.utilcode.util.Utils;
import com.wm.commonLib.bean.PPTInfoBean;
import com.wm.poi.bean.PPTThemeBean;

import org.apache.poi.xslf.usermodel.XMLSlideShow;
import org.openxmlformats.schemas.drawingml.x2006.main.CTColor;
import org.openxmlformats.schemas.drawingml.x2006.main.CTColorScheme;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import assets.AssetReader;
import task.BackgroundRunner;

/**
 * 选模板：模板列表与搜索（同模板列表），选中的模板，与主题色（第一个是模板自带的配色，其余是各内置模板的主题）.
 */
public class SelectTemplateViewModel extends TemplateListViewModel {

    public final MutableLiveData<PPTInfoBean> selected = new MutableLiveData<>();

    public final MutableLiveData<List<PPTThemeBean.PPTTheme>> themes = new MutableLiveData<>(new ArrayList<>());

    public SelectTemplateViewModel() {
        BackgroundRunner.execute(this::loadThemes);
    }

    /** 选中的主题色；选的是模板自带配色时为 null. */
    public PPTThemeBean.PPTTheme getSelectedTheme() {
        // themes starts as an empty list, so before loading ends this finds nothing and returns
        // null.
        for (PPTThemeBean.PPTTheme theme : themes.getValue()) {
            if (theme.isSelected) {
                return theme.getName() == null ? null : theme;
            }
        }
        return null;
    }

    private void loadThemes() {
        List<PPTThemeBean.PPTTheme> list = new ArrayList<>();
        PPTThemeBean.PPTTheme normal = new PPTThemeBean.PPTTheme(null, new ArrayList<>());
        normal.isSelected = true;
        list.add(normal);
        try {
            String[] names = Utils.getApp().getAssets().list("template");
            // Sorting gives the themes in file-name order. Any failure while reading jumps to the
            // catch, yet the default entry and the themes read so far are still posted.
            Arrays.sort(names);
            for (String file : names) {
                if (file.endsWith(".pptx")) {
                    try (InputStream in = AssetReader.open("template/" + file); XMLSlideShow ppt = new XMLSlideShow(in)) {
                        CTColorScheme scheme = ppt.getSlideMasters().get(0).getTheme().getXmlObject().getThemeElements().getClrScheme();
                        List<String> colors = new ArrayList<>();
                        for (CTColor color : new CTColor[]{scheme.getDk1(), scheme.getLt1(), scheme.getDk2(), scheme.getLt2(),
                                scheme.getAccent1(), scheme.getAccent2(), scheme.getAccent3(), scheme.getAccent4(),
                                scheme.getAccent5(), scheme.getAccent6()}) {
                            // Uses the sRGB value, or else the system colour's last computed
                            // value. %02X prints a byte as two unsigned hex digits even when it is
                            // negative, so bytes {0x1F, 0x4E, 0x79} become "1F4E79".
                            byte[] rgb = color.isSetSrgbClr() ? color.getSrgbClr().getVal() : color.getSysClr().getLastClr();
                            colors.add(String.format("%02X%02X%02X", rgb[0], rgb[1], rgb[2]));
                        }
                        // The theme name is the file name without ".pptx": "blue.pptx" gives
                        // "blue".
                        list.add(new PPTThemeBean.PPTTheme(file.substring(0, file.length() - ".pptx".length()), colors));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        themes.postValue(list);
    }
}
