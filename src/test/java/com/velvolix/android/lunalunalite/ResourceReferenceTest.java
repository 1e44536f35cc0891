/*
 * Scans the Java sources under src/main/java and stubs for R references with a regex. Each
 * reference is looked up by reflection on the generated R's nested classes. The test fails with a
 * sorted list of every reference that has no matching field.
 */
package com.velvolix.android.lunalunalite;

import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.junit.Test;

/**
 * Every R.<type>.<name> the sources use (plain or as com.jingqi.dayima.R) must exist in the R
 * class that aapt generates from src/main/res.
 */
public class ResourceReferenceTest {

    /**
     * The lookbehind skips references such as android.R.id.home, where R follows a dot or a word
     * character. Group 1 is the resource type and group 2 the name.
     */
    private static final Pattern REF = Pattern.compile("(?<![\\w.])(?:com\\.jingqi\\.dayima\\.)?R\\.(\\w+)\\.(\\w+)");

    @Test
    public void everyReferencedResourceExists() throws IOException {
        TreeSet<String> missing = new TreeSet<String>();
        for (String root : new String[] {"src/main/java", "stubs"}) {
            // A missing root is skipped instead of failing the walk.
            if (!Files.isDirectory(Paths.get(root))) {
                continue;
            }
            List<Path> files;
            try (Stream<Path> walk = Files.walk(Paths.get(root))) {
                files = walk.filter(p -> p.toString().endsWith(".java")).collect(Collectors.toList());
            }
            for (Path file : files) {
                Matcher m = REF.matcher(new String(Files.readAllBytes(file), StandardCharsets.UTF_8));
                while (m.find()) {
                    if (!exists(m.group(1), m.group(2))) {
                        // The set sorts the entries and keeps a reference only once per file name.
                        missing.add("R." + m.group(1) + "." + m.group(2) + " (" + file.getFileName() + ")");
                    }
                }
            }
        }
        assertTrue("Resources missing from R: " + missing, missing.isEmpty());
    }

    private static boolean exists(String type, String name) {
        try {
            // R.id.list_answer is checked as the field list_answer of class
            // com.jingqi.dayima.R$id; an unknown type or field counts as missing.
            Class.forName("com.jingqi.dayima.R$" + type).getField(name);
            return true;
        } catch (ClassNotFoundException | NoSuchFieldException e) {
            return false;
        }
    }
}
