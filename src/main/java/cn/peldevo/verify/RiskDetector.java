/*
 * Builds a five-character code of '0'/'1' flags from three configuration values read through
 * ConfigReader and from two device checks. getRiskCode runs the checks in a fixed order: warn
 * level, safe level, flag zero, rooted, injected process. The device checks catch their own
 * failures. The configuration checks do not, so a failure there shortens the code.
 */
package cn.peldevo.verify;

import android.content.Context;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;

public class RiskDetector {
    
    /**
     * Used only to obtain the ConfigReader instance.
     */
    private final Context context;

    public RiskDetector(Context context) {
        this.context = context;
    }
    
    /**
     * Returns true when the value fetched for "ro.build.tags" contains a looked-up marker, or when
     * hasSuBinary finds a file. hasSuBinary runs only if the tags test is false. Any throwable
     * inside ends in false.
     */
    private boolean isRooted() {
        try {
            Object buildClass = ReflectUtils.forName(
                    ObfuscatedStringLookup.lookup("027ef edekelejedemelgjemfmfdgj[jgTeghmekel4kg$ek4j8ej>g<gj"), null);
            Object buildTags = ReflectUtils.invokeMethod(buildClass, ObfuscatedStringLookup.lookup("003:fkAgj"),
                    "",
                    new Object[]{"ro.build.tags"}
            );
            return ((buildTags != null && String.valueOf(buildTags).contains(ObfuscatedStringLookup.lookup("009jgBgj0jQikfi4g6fdgj"))) || hasSuBinary());
        } catch (Throwable e) {

        }
        return false;
    }

    /**
     * True only for exactly "0"; null, "00" or " 0" all give false.
     */
    private boolean isFlagZero() {
        String flag = ConfigReader.getInstance(context).read(
                ObfuscatedStringLookup.lookup("020*ekelemggelelPjNemfg%he2gjMi!em-h<elUd[fi(g=ed")
        );
        return  "0".equals(flag);
    }

    private boolean isWarnLevel() {
        String flag = ConfigReader.getInstance(context).read(
                ObfuscatedStringLookup.lookup("025(ekelemggelel0jMemeeBg)ekejfgej@g=edggelel)jNgjSjejg")
        );
        // Lowercasing makes the match case-insensitive: "Orange" or "RED" give true, while
        // "yellow" or null give false.
        return flag != null && (TextUtils.equals(flag.toLowerCase(), "orange")
                || TextUtils.equals(flag.toLowerCase(), "red"));
    }

    private boolean isSafeLevel() {
        String riskLevel = ConfigReader.getInstance(context).read(
                ObfuscatedStringLookup.lookup("027_ekelemggelel[j-emeeggegYgje3emedOgZeeej8dg>eigj[jejg")
        );
        // Same lowercase comparison, here against a single looked-up value. A null setting gives
        // false.
        return riskLevel != null && TextUtils.equals(ObfuscatedStringLookup.lookup("008'ehLfh;elHd?fiXg0ed"), riskLevel.toLowerCase());
    }

    private boolean isInjectedProcess() {
        int pid = android.os.Process.myPid();
        BufferedReader reader = null;
        InputStream stream = null;
        StringBuilder sb = new StringBuilder();
        Object process = null;
        try {
            // The command is a looked-up prefix, then the pid, then a looked-up suffix. For pid
            // 1234 it is prefix + "1234" + suffix.
            String command = pid + ObfuscatedStringLookup.lookup("007m+egeleh[fjTgj");
            process = IoUtils.openProcess(ObfuscatedStringLookup.lookup("010dej8jhAmkQekel9dm") + command);
            // The output stream is fetched through a looked-up method name on the returned process
            // object, with a null default.
            stream = ReflectUtils.invokeMethod(process,
                    ObfuscatedStringLookup.lookup("0145fkDgjIff2fk<ehRjMfm7jGekMge$eg"),
                    null, new Object[0]);
            if (stream != null) {
                // Each line is kept with a trailing newline. A null stream leaves sb empty, so the
                // method returns false.
                reader = new BufferedReader(new InputStreamReader(stream, "utf-8"));
                String line;
                while ((line = reader.readLine()) != null) {
                    sb.append(line).append("\n");
                }
            }
        } catch (Throwable t) {
            // The error is logged, and whatever was read before the failure is still searched
            // below.
            ErrorLogger.getInstance().logError(t);
        } finally {
            // Close the streams
            IoUtils.closeQuietly(new Closeable[]{reader, stream});
            if (process != null) {
                // Running this in finally ends the process whether the read succeeded or threw.
                ReflectUtils.invokeMethod(process, ObfuscatedStringLookup.lookup("0077ed6g-gj,j$ekelfd"), null, new Object[0]);
            }
        }
        // A plain substring search over the whole collected output.
        return sb.toString().contains(ObfuscatedStringLookup.lookup("006_eg7eYfkejgjfi"));
    }

    private boolean hasSuBinary() {
        try {
            // One fixed path is tested before the directory list.
            if (new File(ObfuscatedStringLookup.lookup("025mDgjfdgjWjg=eg>mekkm>fmehHkg(ekehgj+g!ekem@ekXfi")).exists()) {
                return true;
            }
            String[] suPaths = {
                    ObfuscatedStringLookup.lookup("012m_edAejemh:el(dehm"),
                    ObfuscatedStringLookup.lookup("016m@ed=ejemh0el=dehm^ggej'fm"),
                    ObfuscatedStringLookup.lookup("017mYedNejemh_elEdehmGfjggej]fm"),
                    ObfuscatedStringLookup.lookup("006m=gjggej(fm"),
                    ObfuscatedStringLookup.lookup("008mHgjehHmZggej4fm"),
                    ObfuscatedStringLookup.lookup("012mMgjfdgj?jg[egGm0ggej^fm"),
                    ObfuscatedStringLookup.lookup("017mRgjfdgj%jg]eg!m>ggej<fm8em-g:fjEjm"),
                    ObfuscatedStringLookup.lookup("021m%gjfdgj@jg^egSmOggejLfm4fgPeSejTh(gj7eYfg(gm"),
                    ObfuscatedStringLookup.lookup("016mHgjfdgj5jg^eg]mHgjedOmUfjggej3fm"),
                    ObfuscatedStringLookup.lookup("025m1gjfdgjKjgYegDmUehgjekPm<gh.g!ikLfgg*edikekelel-jm"),
                    ObfuscatedStringLookup.lookup("013m9gjfdgj[jgIegTm5fjggej:fm"),
                    ObfuscatedStringLookup.lookup("013m_gjfdgjPjg4eg+mIgjggej(fm"),
                    ObfuscatedStringLookup.lookup("012m^ee'gfTedelekYm]ggejSfm"),
                    ObfuscatedStringLookup.lookup("006mdedig"),
                    ObfuscatedStringLookup.lookup("005mSed?eje"),
                    ObfuscatedStringLookup.lookup("004m!ed*gVee") 
            };
            
            // Three passes run over the same 16 directories, each looking for a different file
            // name. The first existing file returns true.
            for (String path : suPaths) {
                if (new File(path, ObfuscatedStringLookup.lookup("002@gjeh")).exists()) {
                    return true;
                }
            }
            
            for (String path : suPaths) {
                if (new File(path, ObfuscatedStringLookup.lookup("0076ggehgjfdggelfj")).exists()) {
                    return true;
                }
            }
            
            for (String path : suPaths) {
                if (new File(path, ObfuscatedStringLookup.lookup("006)eg2e[fkejgjfi")).exists()) {
                    return true;
                }
            }
            
        } catch (Throwable t) {
            // Logged as a warning and treated as nothing found.
            ErrorLogger.getInstance().logWarning(t);
        }
        return false;
    }

    public String getRiskCode() {
        // Positions are 1 warn level, 2 safe level, 3 flag zero, 4 rooted, 5 injected. A device
        // with level "orange" that is also rooted, and nothing else, yields "10010".
        StringBuilder sb = new StringBuilder("");
        try {
            if (isWarnLevel()) sb.append("1");
            else sb.append("0");
            if (isSafeLevel()) sb.append("1");
            else sb.append("0");
            if (isFlagZero()) sb.append("1");
            else sb.append("0");
            if (isRooted()) sb.append("1");
            else sb.append("0");
            if(isInjectedProcess()) sb.append("1");
            else sb.append("0");
        } catch (Throwable ignored) {
        }
        // If a configuration check throws, the later positions are never appended. For example, a
        // failure in isSafeLevel yields a one-character code.
        return sb.toString();
    }
}
