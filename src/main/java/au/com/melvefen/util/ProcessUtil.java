/*
 * Launches external programs: Windows shell commands via cmd.exe /C, raw argument arrays,
 * generated batch files, and child java or javaws processes taken from the running java.home. The
 * waiting variants funnel into runCommandsAndWait, which drains stdout and stderr on two
 * StreamConsumer threads, waits for exit and joins both threads before returning the exit code.
 * The batch helpers write the file to disk before running it.
 */
package au.com.melvefen.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import melvefen.MelveFen;

public class ProcessUtil {
    /**
     * Starts the command in a cmd.exe shell and returns at once, without collecting the exit code
     * or reading output.
     */
    public static void runCmd(String command) throws IOException {
        Runtime.getRuntime().exec(new String[]{"cmd.exe", "/C", command});
    }

    /**
     * No copy streams are passed, so the child's output goes only to the log.
     */
    public static int runCmdAndWait(String command) throws IOException {
        return runCmdAndWait(command, null, null);
    }

    /**
     * Writes a stop-then-start batch file for the service, runs it, logs everything it printed and
     * then blocks until it exits; the exit code is discarded.
     */
    public static void restartService(String serviceName) throws Exception {
        String filePath = createRestartBatchFile(serviceName);
        Process process = Runtime.getRuntime().exec(filePath);
        printProcessOutput(process);
        process.waitFor();
    }

    private static String createRestartBatchFile(String serviceName) {
        try {
            String serviceRestartFilePath = "c:\\temp\\"+serviceName+"Restart.bat";
            List<String> batchFileContent = Arrays.asList("@echo off", "net stop \"" + serviceName + "\"", "net start \"" + serviceName + "\"");

            Files.write(Paths.get(serviceRestartFilePath), batchFileContent, StandardOpenOption.CREATE, StandardOpenOption.TRUNCATE_EXISTING);
            return serviceRestartFilePath;
        } catch (IOException e) {
            e.printStackTrace();

        }
        return null;
    }

    /**
     * Reads stdout to its end and only then stderr, logging both at info level with the same
     * prefix.
     */
    private static void printProcessOutput(Process process) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
        String line;
        while ((line = reader.readLine()) != null) {
            MelveFen.LOG.info("Windows Cmd: " + line);
        }
        BufferedReader errorReader = new BufferedReader(new InputStreamReader(process.getErrorStream()));
        while ((line = errorReader.readLine()) != null) {
            MelveFen.LOG.info("Windows Cmd: " + line);
        }
    }

    /**
     * @param command the command to run
     * @return the return code of the process
     */
    public static int runCmdAndWait(String command, OutputStream stdOut, OutputStream errOut) throws IOException {
        // Prefixing cmd.exe /C lets shell built-ins and batch files run; a null stream is only
        // logged, not copied.
        return runCommandsAndWait(stdOut, errOut, "cmd.exe", "/C", command);
    }

    /**
     * Returns the child's exit code, or -1 if anything thrown after launch is caught; an
     * IOException from exec itself reaches the caller.
     */
    public static int runCommandsAndWait(OutputStream stdOut, OutputStream errOut, String... commands) throws IOException {
        Process process = Runtime.getRuntime().exec(commands);

        try {

            // consume child process streams
            StreamConsumer inputConsumer = new StreamConsumer(process.getInputStream(), false);
            if (stdOut != null) {
                inputConsumer.setOutputStream(stdOut);
            }
            StreamConsumer errorConsumer = new StreamConsumer(process.getErrorStream(), true);
            if (errOut != null) {
                errorConsumer.setOutputStream(errOut);
            }

            // Each stream is drained on its own thread, so a child that fills one pipe's buffer is
            // not left blocked while the other is being read.
            Thread input = new Thread(inputConsumer, "Output Consumer");
            input.start();
            Thread error = new Thread(errorConsumer, "Error Consumer");
            error.start();

            int result = process.waitFor();

            // make sure consumers terminate
            input.join();
            error.join();
            MelveFen.LOG.info("The result of process.waitFor :: " + result);
            return result;
        } catch (Throwable e) {
            MelveFen.LOG.error("Error in process", e);
        }
        return -1;
    }

    /**
     * Runs the argument array directly, with no shell, no wait and no output reading.
     */
    public static void runCommands(String... commands) throws IOException {
        Runtime.getRuntime().exec(commands);
    }

    /**
     * Starts a new JVM with this JVM's java binary and classpath, running the given class's main
     * with args after the class name. inheritIO shares this console, so no draining is needed;
     * blocks until exit and returns the exit value.
     */
    public static int execJavaProcess(Class clazz, List<String> args) throws IOException, InterruptedException {
        /** Get the java runtime executable from the current Java installation */
        String javaHome = System.getProperty("java.home");
        String javaBin = javaHome +
                File.separator + "bin" +
                File.separator + "java";
        String classpath = System.getProperty("java.class.path");
        String className = clazz.getName();

        List<String> command = new LinkedList<String>();
        command.add(javaBin);
        command.add("-cp");
        command.add(classpath);
        command.add(className);
        if (args != null) {
            command.addAll(args);
        }

        ProcessBuilder builder = new ProcessBuilder(command);
        Process process = builder
                .inheritIO()
                .start();
        process.waitFor();
        return process.exitValue();
    }

    /**
     * Places args before path and returns without waiting or reading output.
     */
    public static void execJavaWSProcessImmediately(String path, List<String> args) throws IOException, InterruptedException {
        String javaHome = System.getProperty("java.home");
        String javawsBin = javaHome +
                File.separator + "bin" +
                File.separator + "javaws";
        List<String> command = new LinkedList<String>();
        command.add(javawsBin);
        if (args != null) {
            command.addAll(args);
        }
        command.add(path);

        ProcessBuilder processBuilder = new ProcessBuilder(command);
        processBuilder.start();
    }

    /**
     * Writes, runs and then deletes the batch file. The last list entry is always the success or
     * failure line: a write failure gives the create error and then "(X) Batch unsuccessful",
     * while exit code 3 gives only the latter.
     */
    public static List<String> makeAndRunBatchFile(String batchFileName, String batchFileString) {
        List<String> results = new ArrayList<>();

        File batchFile = new File(batchFileName);

        File parentDir = batchFile.getParentFile();
        if (parentDir != null && !parentDir.exists()) {
            parentDir.mkdirs();
        }
        if (batchFile.exists()) {
            batchFile.delete();
        }

        boolean written = false;
        FileWriter writer = null;
        try {
            writer = new FileWriter(batchFile);
            writer.write(batchFileString);
            writer.flush();
            written = true;
        } catch (Exception ex) {
            results.add("(X) Couldn't create backup batch file");
            MelveFen.LOG.error("Cannot write to backup batch file", ex);
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (Exception ex) {
                    MelveFen.LOG.error("Can't even close it off", ex);
                }
            }
        }

        // Success needs both a completed write and exit code 0, so a -1 from runCmdAndWait counts
        // as failure.
        boolean outcome = false;
        if (written) {
            try {
                int result = runCmdAndWait(batchFile.toString());
                outcome = result == 0;
            } catch (Exception ex) {
                results.add("X) Problem running the backup batch file");
            } finally {
                batchFile.delete();
            }
        }

        if (!outcome) {
            results.add("(X) Batch unsuccessful");
        } else {
            results.add("(/) Batch successful");
        }
        return results;
    }

    /**
     * Reads one child stream line by line until end of stream. Each line, plus the platform
     * separator, is written and flushed to the optional output, then logged at error or info level
     * by the flag. Closing the reader also closes the process stream.
     */
    static class StreamConsumer implements Runnable {
        private final InputStream stream;
        private final String lineSeparator = System.getProperty("line.separator");
        private final boolean error;
        private OutputStream output;

        StreamConsumer(InputStream stream, boolean error) {
            this.stream = stream;
            this.error = error;
        }

        void setOutputStream(OutputStream output) {
            this.output = output;
        }

        public void run() {
            InputStreamReader inputReader = null;
            try {
                inputReader = new InputStreamReader(this.stream);
                BufferedReader reader = new BufferedReader(inputReader);

                String line = null;
                while ((line = reader.readLine()) != null) {
                    if (output != null) {
                        this.output.write(line.getBytes());
                        this.output.write(lineSeparator.getBytes());
                        this.output.flush();
                    }
                    if (error) {
                        MelveFen.LOG.error(line);
                    } else {
                        MelveFen.LOG.info(line);
                    }
                }
            } catch (IOException ex) {
                MelveFen.LOG.info("Problem with reading process input buffer", ex);
            } finally {
                try {
                    if (inputReader != null)
                        inputReader.close();
                } catch (Exception ex) {
                    MelveFen.LOG.warn("Couldn't close off the process pipes", ex);
                }
            }
        }
    }
}
