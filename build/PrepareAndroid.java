/*
 * Unpacks each AAR from the second argument's folder into a folder beside it and copies its class
 * files into target/classes, rewriting them through jetify when the folder name starts with
 * caldroid. Each AAR that has resources adds its res folder and manifest package to one aapt
 * command line. main then runs that command once and writes the properties file only after aapt
 * exits with 0. unzip, unzipClasses and manifestPackage read their input through readAll. jetify
 * chains an ASM ClassRemapper into a patching ClassVisitor that writes into a ClassWriter.
 */
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.MethodVisitor;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.commons.ClassRemapper;
import org.objectweb.asm.commons.Remapper;

/**
 * Build step run by Maven before compiling (pom.xml, exec-maven-plugin):
 * 1. puts the classes of every unpacked AAR into target/classes (Maven puts no AAR on a class path);
 *    Caldroid, built on the old support library, is moved onto androidx on the way, and its
 *    onDetach, which nulls androidx's child fragment manager by reflection, is reduced to super.onDetach();
 * 2. compiles the app's resources and the AARs' resources with Debian's aapt into R.java and
 *    target/resources.ap_;
 * 3. writes the test_config.properties through which Robolectric finds that resource package.
 * Arguments: the project folder and the folder holding the AAR files.
 */
public class PrepareAndroid {

    /**
     * aapt links against this file through -I, so the build depends on it being installed at
     * exactly this path.
     */
    static final String FRAMEWORK_RES = "/usr/share/android-framework-res/framework-res.apk";

    public static void main(String[] args) throws Exception {
        // The project path is made absolute, so every path written into test_config.properties is
        // absolute as well; the AAR folder is used as given.
        File project = new File(args[0]).getAbsoluteFile();
        File aars = new File(args[1]);
        File target = new File(project, "target");
        File classes = new File(target, "classes");
        // The second argument must name an existing, readable folder, because listFiles returns
        // null otherwise.
        File[] files = aars.listFiles((dir, name) -> name.endsWith(".aar"));
        // Sorting fixes the order of the -S folders and of the class copies between runs; a class
        // at the same path in a later AAR overwrites the earlier copy.
        Arrays.sort(files);

        // -f overwrites existing output, -m makes aapt create package folders under the -J folder,
        // and --auto-add-overlay lets the later -S folders add resources that the app's own res
        // lacks.
        List<String> command = new ArrayList<>(Arrays.asList("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", new File(project, "src/main/AndroidManifest.xml").getPath(),
                "-S", new File(project, "src/main/res").getPath()));
        // Manifest packages of the AARs that bring resources, later joined for --extra-packages so
        // that aapt also writes an R class in each of them.
        List<String> packages = new ArrayList<>();
        for (File file : files) {
            // Each AAR is unpacked beside itself, e.g. foo-1.0.aar into foo-1.0; replace removes
            // every ".aar" in the name, not only the suffix.
            File aar = new File(aars, file.getName().replace(".aar", ""));
            // The file stream opened here is closed when unzip closes the ZipInputStream that
            // wraps it.
            unzip(Files.newInputStream(file.toPath()), aar);
            File jar = new File(aar, "classes.jar");
            // A resource-only AAR without classes.jar adds nothing to target/classes.
            if (jar.exists()) {
                // Only a folder whose name starts with caldroid is jetified; the classes of every
                // other AAR are copied byte for byte.
                unzipClasses(jar, classes, aar.getName().startsWith("caldroid"));
            }
            File res = new File(aar, "res");
            String[] resTypes = res.list();
            // res.list() is null when there is no res folder; such an AAR, or one with an empty
            // res folder, adds no -S and no package, and its manifest is never read.
            if (resTypes != null && resTypes.length > 0) {
                command.add("-S");
                command.add(res.getPath());
                packages.add(manifestPackage(new File(aar, "AndroidManifest.xml")));
            }
        }

        File gen = new File(target, "generated-sources/r");
        // The folder is created up front so aapt can write R.java into it.
        gen.mkdirs();
        File apk = new File(target, "resources.ap_");
        command.addAll(Arrays.asList("-A", new File(project, "src/main/assets").getPath(),
                "-I", FRAMEWORK_RES, "-J", gen.getPath(), "-F", apk.getPath(),
                "--extra-packages", String.join(":", packages)));
        // inheritIO sends aapt's output straight to the build log, and waitFor blocks until aapt
        // exits.
        Process aapt = new ProcessBuilder(command).inheritIO().start();
        if (aapt.waitFor() != 0) {
            throw new IllegalStateException("aapt failed");
        }

        // Written directly into target/test-classes; the parent folders are created first because
        // Files.write creates none.
        File config = new File(target, "test-classes/com/android/tools/test_config.properties");
        config.getParentFile().mkdirs();
        // Overwritten on each run with the aapt output, the app's own manifest and assets folder,
        // and the app's package.
        Files.write(config.toPath(), ("android_resource_apk=" + apk.getPath() + "\n"
                + "android_merged_manifest=" + new File(project, "src/main/AndroidManifest.xml").getPath() + "\n"
                + "android_merged_assets=" + new File(project, "src/main/assets").getPath() + "\n"
                + "android_custom_package=com.braretro.merchant\n").getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Finds the first package="..." attribute with a plain text regex, e.g. package="a.b" gives
     * a.b; a manifest without one stops the build.
     */
    static String manifestPackage(File manifest) throws IOException {
        String text = new String(Files.readAllBytes(manifest.toPath()), StandardCharsets.UTF_8);
        Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(text);
        if (!m.find()) {
            throw new IllegalStateException("no package in " + manifest);
        }
        return m.group(1);
    }

    /**
     * Writes each file entry under dir at its entry name and overwrites existing files; directory
     * entries are skipped because each file's parent folders are created anyway.
     */
    static void unzip(InputStream zip, File dir) throws IOException {
        try (ZipInputStream in = new ZipInputStream(zip)) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                File out = new File(dir, e.getName());
                if (!e.isDirectory()) {
                    out.getParentFile().mkdirs();
                    // readAll stops at the end of the current entry, because ZipInputStream.read
                    // returns -1 there until getNextEntry moves on.
                    Files.write(out.toPath(), readAll(in));
                }
            }
        }
    }

    /**
     * Copies only the .class entries to their package paths, so resources inside the jar are left
     * out; when jetify is set, each class is rewritten before it is written out.
     */
    static void unzipClasses(File jar, File classes, boolean jetify) throws IOException {
        try (ZipInputStream in = new ZipInputStream(Files.newInputStream(jar.toPath()))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                if (e.isDirectory() || !e.getName().endsWith(".class")) {
                    continue;
                }
                byte[] bytes = readAll(in);
                if (jetify) {
                    bytes = jetify(bytes);
                }
                File out = new File(classes, e.getName());
                out.getParentFile().mkdirs();
                try (FileOutputStream o = new FileOutputStream(out)) {
                    o.write(bytes);
                }
            }
        }
    }

    /**
     * Collects the stream in 8192-byte chunks up to its end and leaves the stream open for the
     * caller.
     */
    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /** Moves the support-library names Caldroid uses onto androidx and drops its onDetach body. */
    static byte[] jetify(byte[] bytes) {
        // Renames by package prefix only, e.g. android/support/v4/app/DialogFragment becomes
        // androidx/fragment/app/DialogFragment; any other name, including other support packages,
        // comes back unchanged.
        Remapper remapper = new Remapper() {
            @Override
            public String map(String name) {
                if (name.startsWith("android/support/v4/app/")) {
                    return "androidx/fragment/app/" + name.substring("android/support/v4/app/".length());
                }
                if (name.startsWith("android/support/v4/view/")) {
                    return "androidx/viewpager/widget/" + name.substring("android/support/v4/view/".length());
                }
                if (name.startsWith("android/support/annotation/")) {
                    return "androidx/annotation/" + name.substring("android/support/annotation/".length());
                }
                return name;
            }
        };
        ClassReader reader = new ClassReader(bytes);
        // Flags 0 means nothing is recomputed, so the replacement onDetach supplies its own
        // visitMaxs; it has no branches and so needs no stack map frame.
        ClassWriter writer = new ClassWriter(0);
        boolean caldroidFragment = reader.getClassName().equals("com/roomorama/caldroid/CaldroidFragment");
        ClassVisitor patch = new ClassVisitor(Opcodes.ASM9, writer) {
            @Override
            public MethodVisitor visitMethod(int access, String name, String desc, String sig, String[] ex) {
                // This is the writer's visitor for the method, so returning it copies the method
                // body unchanged.
                MethodVisitor mv = super.visitMethod(access, name, desc, sig, ex);
                if (!caldroidFragment || !name.equals("onDetach") || !desc.equals("()V")) {
                    return mv;
                }
                // The new body is written straight to the writer: load this, call
                // DialogFragment.onDetach non-virtually, then return; it needs one stack slot and
                // one local.
                mv.visitCode();
                mv.visitVarInsn(Opcodes.ALOAD, 0);
                mv.visitMethodInsn(Opcodes.INVOKESPECIAL, "androidx/fragment/app/DialogFragment", "onDetach", "()V", false);
                mv.visitInsn(Opcodes.RETURN);
                mv.visitMaxs(1, 1);
                mv.visitEnd();
                // Returning null makes the reader skip the original code of onDetach, so only the
                // body above is written.
                return null;
            }
        };
        // The remapper runs in front of the patch, so both the patch and the writer see only
        // androidx names.
        reader.accept(new ClassRemapper(patch, remapper), 0);
        return writer.toByteArray();
    }
}
