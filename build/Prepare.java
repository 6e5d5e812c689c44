/*
 * Prepares Android resources, classes and sources before compiling and running Robolectric tests.
 * main fills the static base and out paths first, then links the sources into the build dir and
 * unpacks the AARs. While unpacking it collects the resource directories and the library R
 * packages it finds in class files, and runAapt passes both to aapt. writeTestConfig points
 * Robolectric at the resources.ap_ that aapt writes, so aapt must have run first. The test AARs
 * only add classes: their resource dirs and R packages go into throwaway collections.
 */
import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

/**
 * Build step run at generate-sources (JDK single-file program):
 * unpacks the AARs that Maven copied (classes to the class path, resources for aapt), runs Debian's aapt to make
 * every R class and the resource package Robolectric reads, writes Robolectric's test_config.properties, and lays
 * the compiled source tree (src/main/java and stubs, less the files the build keeps out) as links under the build dir.
 * Arguments: project dir, build dir, colon-separated app R packages, the file listing excluded paths, and
 * comma-separated extra excluded paths for one run.
 */
public class Prepare {
    /**
     * Both are absolute and set once at the start of main; every other method reads them, so none
     * can run before main.
     */
    static Path base, out;

    public static void main(String[] args) throws Exception {
        base = Paths.get(args[0]).toAbsolutePath();
        out = Paths.get(args[1]).toAbsolutePath();
        String appPackages = args[2].trim();
        List<String> excludes = new ArrayList<>();
        // Only lines that start with "#" are comments; every other non-blank line is trimmed and
        // kept as one exclude entry.
        for (String line : Files.readAllLines(Paths.get(args[3])))
            if (!line.isBlank() && !line.startsWith("#")) excludes.add(line.trim());
        // From index 4 on, each argument is split on commas, so "a/B.kt,ui/" adds "a/B.kt" and
        // "ui/".
        for (int i = 4; i < args.length; i++)
            for (String e : args[i].split(",")) if (!e.isBlank()) excludes.add(e.trim());
        linkSources(excludes);
        Set<String> rPackages = new TreeSet<>();
        List<Path> resDirs = new ArrayList<>();
        unpack(out.resolve("aar"), out.resolve("classes"), resDirs, rPackages);
        unpack(out.resolve("aar-test"), out.resolve("test-classes"), new ArrayList<>(), new TreeSet<>());
        runAapt(appPackages, resDirs, rPackages);
        writeTestConfig();
    }

    /** Links every source file of src/main/java and stubs that is not excluded into build/src-main. */
    static void linkSources(List<String> excludes) throws IOException {
        Path target = out.resolve("src-main");
        // Clearing src-main first removes links to files excluded since the last run; it is also
        // needed because createSymbolicLink throws FileAlreadyExistsException on a leftover link.
        deleteTree(target);
        for (Path root : List.of(base.resolve("src/main/java"), base.resolve("stubs"))) {
            if (!Files.isDirectory(root)) continue;
            try (Stream<Path> s = Files.walk(root)) {
                for (Path f : (Iterable<Path>) s.filter(Files::isRegularFile)::iterator) {
                    // Backslashes become slashes so the exclude entries, written with "/", also
                    // match on Windows.
                    String rel = root.relativize(f).toString().replace('\\', '/');
                    if (!rel.endsWith(".kt") && !rel.endsWith(".java")) continue;
                    boolean skip = false;
                    for (String e : excludes)
                        if (e.endsWith("/") ? rel.startsWith(e) : rel.equals(e)) skip = true;
                    if (skip) continue;
                    Path link = target.resolve(rel);
                    Files.createDirectories(link.getParent());
                    // The link targets the absolute source file. A path present in both roots
                    // throws FileAlreadyExistsException when its stubs copy is linked.
                    Files.createSymbolicLink(link, f);
                }
            }
        }
    }

    static void deleteTree(Path p) throws IOException {
        // NOFOLLOW_LINKS makes a dangling link still count as present, so it is deleted too.
        if (!Files.exists(p, LinkOption.NOFOLLOW_LINKS)) return;
        try (Stream<Path> s = Files.walk(p)) {
            // Reverse order puts each child before its parent, so each directory is empty when it
            // is deleted; walk does not follow links, so only the links under src-main go, not
            // their targets.
            for (Path x : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(x);
        }
    }

    /** Unzips each AAR: classes.jar and libs/*.jar into classesDir, res into build/aar-res/NAME (patched for aapt v1). */
    static void unpack(Path aarDir, Path classesDir, List<Path> resDirs, Set<String> rPackages)
            throws IOException {
        // A missing directory adds nothing and does not even create classesDir.
        if (!Files.isDirectory(aarDir)) return;
        List<Path> aars;
        try (Stream<Path> s = Files.list(aarDir)) {
            // Sorting fixes which AAR's classes overwrite another's, and the order of the -S dirs
            // given to aapt.
            aars = s.filter(p -> p.toString().endsWith(".aar")).sorted().collect(Collectors.toList());
        }
        Files.createDirectories(classesDir);
        // Finds internal names such as "androidx/appcompat/R$id" in class bytes; group 1,
        // "androidx/appcompat", becomes the package "androidx.appcompat".
        Pattern rRef = Pattern.compile("([A-Za-z_][A-Za-z0-9_/]*)/R\\$[a-z]");
        for (Path aar : aars) {
            String name = aar.getFileName().toString();
            // These AARs still add their classes, but their resources are not copied.
            boolean support = name.startsWith("com.android.support.") || name.startsWith("android.arch.");
            Path res = out.resolve("aar-res").resolve(name.replace(".aar", ""));
            deleteTree(res);
            boolean hasRes = false;
            try (ZipFile zip = new ZipFile(aar.toFile())) {
                for (ZipEntry e : Collections.list(zip.entries())) {
                    String n = e.getName();
                    if (e.isDirectory()) continue;
                    if (n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar"))) {
                        try (InputStream in = zip.getInputStream(e)) {
                            unjar(in, classesDir, rRef, rPackages);
                        }
                    } else if (n.startsWith("res/") && !support) {
                        Path dest = res.resolve(n);
                        Files.createDirectories(dest.getParent());
                        try (InputStream in = zip.getInputStream(e)) {
                            Files.copy(in, dest, StandardCopyOption.REPLACE_EXISTING);
                        }
                        if (n.endsWith(".xml")) patchXml(dest);
                        hasRes = true;
                    }
                }
            }
            // Entry names keep their "res/" prefix, so the res subdir is the resource root; only
            // an AAR that had at least one resource adds a dir.
            if (hasRes) resDirs.add(res.resolve("res"));
        }
    }

    static void unjar(InputStream in, Path classesDir, Pattern rRef, Set<String> rPackages) throws IOException {
        // The caller's try-with-resources closes the stream this reads from.
        ZipInputStream zin = new ZipInputStream(in);
        ZipEntry e;
        while ((e = zin.getNextEntry()) != null) {
            // Kotlin .kotlin_module files are kept from META-INF because the Kotlin compiler reads
            // them to find top-level declarations in the jar.
            if (e.isDirectory() || (e.getName().startsWith("META-INF/") && !e.getName().endsWith(".kotlin_module"))) continue;
            byte[] bytes = zin.readAllBytes();
            Path dest = classesDir.resolve(e.getName());
            Files.createDirectories(dest.getParent());
            Files.write(dest, bytes);
            if (e.getName().endsWith(".class")) {
                // ISO-8859-1 maps each byte to one char, so the binary class file never fails to
                // decode and ASCII names in it stay readable for the regex.
                Matcher m = rRef.matcher(new String(bytes, java.nio.charset.StandardCharsets.ISO_8859_1));
                while (m.find()) {
                    String pkg = m.group(1).replace('/', '.');
                    // android.R comes from the framework package given with -I, so only library
                    // packages are added.
                    if (!pkg.equals("android") && !pkg.startsWith("android.support")) rPackages.add(pkg);
                }
            }
        }
    }

    /** Rewrites what aapt v1 rejects in library resources written by newer tools. */
    static void patchXml(Path f) throws IOException {
        String s = Files.readString(f);
        String t = s;
        // Matches values and qualified folders such as values-v21.
        if (f.getParent().getFileName().toString().startsWith("values")) {
            // For example <id name="x"/> becomes <item type="id" name="x"/>; the next line handles
            // the open-and-close form.
            t = t.replaceAll("<id name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>");
            t = t.replaceAll("<id name=\"([^\"]+)\">\\s*</id>", "<item type=\"id\" name=\"$1\"/>");
            // format is stripped from redeclared android: attributes whether it comes before or
            // after name.
            t = t.replaceAll("<attr format=\"[^\"]*\" name=\"android:", "<attr name=\"android:");
            t = t.replaceAll("(<attr name=\"android:[^\"]+\")\\s+format=\"[^\"]*\"", "$1");
        } else {
            // "@id/foo" becomes "@+id/foo" so aapt defines the id instead of requiring it to be
            // declared elsewhere.
            t = t.replaceAll("\"@id/", "\"@+id/");
        }
        // The file is rewritten only when a pattern matched.
        if (!t.equals(s)) Files.writeString(f, t);
    }

    static void runAapt(String appPackages, List<Path> resDirs, Set<String> libPackages) throws Exception {
        Path gen = out.resolve("generated-sources/r");
        deleteTree(gen);
        Files.createDirectories(gen);
        Set<String> pkgs = new LinkedHashSet<>();
        // App packages come first, then the sorted library ones; duplicates keep their first
        // place. With "a.b:c.d" and libraries {c.d, e.f} the list is "a.b:c.d:e.f".
        for (String p : appPackages.split(":")) if (!p.isBlank()) pkgs.add(p.trim());
        pkgs.addAll(libPackages);
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "--no-version-vectors", "-M", base.resolve("src/main/AndroidManifest.xml").toString(),
                "-I", "/usr/share/android-framework-res/framework-res.apk",
                "-S", base.resolve("src/main/res").toString()));
        // Each library res dir is one more -S; --auto-add-overlay lets these add resources the
        // app's own res lacks.
        for (Path r : resDirs) { cmd.add("-S"); cmd.add(r.toString()); }
        if (Files.isDirectory(base.resolve("src/main/assets"))) {
            cmd.add("-A"); cmd.add(base.resolve("src/main/assets").toString());
        }
        // aapt writes an R class for every listed package into gen, and -F writes the resource
        // package.
        cmd.addAll(List.of("--extra-packages", String.join(":", pkgs), "-J", gen.toString(),
                "-F", out.resolve("resources.ap_").toString()));
        // The build log shows aapt's output, and a non-zero exit stops the build with an
        // exception.
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        if (p.waitFor() != 0) throw new IllegalStateException("aapt failed");
    }

    static void writeTestConfig() throws IOException {
        Path cfg = out.resolve("test-classes/com/android/tools/test_config.properties");
        Files.createDirectories(cfg.getParent());
        // The values are absolute, since base and out are absolute.
        Files.writeString(cfg, "android_merged_manifest=" + base.resolve("src/main/AndroidManifest.xml") + "\n"
                + "android_resource_apk=" + out.resolve("resources.ap_") + "\n"
                + "android_custom_package=com.valroro.seniormatchdating\n");
    }
}
