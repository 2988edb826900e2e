/*
 * Scans each source file in the app's main package directory, skipping R and any file whose class
 * cannot be loaded. In every other file a regular expression finds each R.type.name reference.
 * Each reference is then resolved twice, once as the int field of the nested R class and once
 * through Resources.getResourceName, and the two results must agree.
 */
package com.daltavel.frozencash;

import static org.junit.Assert.assertEquals;

import android.content.res.Resources;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The committed R.java keeps its ids: each resource that the built code uses stands at the id that R names. */
@RunWith(RobolectricTestRunner.class)
public class ResourceIdsTest {

    @Test
    public void everyResourceTheCodeUsesHasTheIdThatRNames() throws Exception {
        Resources resources = RuntimeEnvironment.getApplication().getResources();
        // Group 1 is the resource type, which is also the name of the nested class, and group 2 is
        // the field. The \b stops a match from starting in the middle of a word, so text such as
        // FOR.id.x is not taken as R.id.x.
        Pattern use = Pattern.compile("\\bR\\.(\\w+)\\.(\\w+)");
        // The path is relative to the working directory the tests run in.
        for (File source : new File("src/main/java/com/daltavel/frozencash").listFiles()) {
            String className = source.getName().replace(".java", "");
            if (className.equals("R")) continue;
            try {
                // Only classes that load on the test classpath are checked; any other source file
                // is skipped.
                Class.forName(R.class.getPackage().getName() + "." + className);
            } catch (ClassNotFoundException outsideTheBuild) {
                continue;
            }
            Matcher m = use.matcher(new String(Files.readAllBytes(source.toPath())));
            while (m.find()) {
                int id = Class.forName(R.class.getName() + "$" + m.group(1)).getField(m.group(2)).getInt(null);
                // Style resources are named with dots, while their R fields use underscores, so
                // for styles the expected name turns each _ back into a dot. For example,
                // R.style.Theme_App is expected as style/Theme.App.
                String name = m.group(1).equals("style") ? m.group(2).replace('_', '.') : m.group(2);
                assertEquals(source.getName() + " uses R." + m.group(1) + "." + m.group(2),
                        RuntimeEnvironment.getApplication().getPackageName() + ":" + m.group(1) + "/" + name,
                        resources.getResourceName(id));
            }
        }
    }
}
