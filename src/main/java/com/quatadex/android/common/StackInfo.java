/*
 * Captures where a throwable arose, meaning the source file, line, and class and method of its
 * innermost frame, plus the full printed stack trace. It exports those four fields as either a
 * JSONObject or a Tree under the same keys. fromThrowable is the main entry point. fromMessage and
 * the no-argument constructor cover a missing frame or a null throwable with placeholder values.
 */
package com.quatadex.android.common;

import com.quatadex.android.util.JsonHelper;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.json.JSONObject;

public class StackInfo {
    String file;
    int line;
    String function;
    String stacktrace;

    StackInfo()
    {
        this.file = "";
        this.line = 0;
        this.function = "";
        this.stacktrace = "";
    }

    StackInfo(String file, int line, String function, String stacktrace)
    {
        this.file = file;
        this.line = line;
        this.function = function;
        this.stacktrace = stacktrace;
    }

    public static StackInfo fromThrowable(Throwable throwable)
    {
        if (throwable == null) {
            return new StackInfo();
        }
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        PrintStream printStream = new PrintStream(outputStream);
        // The trace is printed into memory rather than to standard error, and its tabs are then
        // replaced with two spaces.
        throwable.printStackTrace(printStream);

        String trace = outputStream.toString().replace("\t", "  ");
        // Element 0 is the innermost frame, where the throwable was created; with no frame, the
        // trace is kept as a message.
        if (throwable.getStackTrace().length == 0) {
            return fromMessage(trace);
        }
        StackTraceElement topElement = throwable.getStackTrace()[0];
        // StackTraceElement returns a null file name when the frame carries none, so file can be
        // null here.
        String fileName = topElement.getFileName();
        int lineNumber = topElement.getLineNumber();
        String functionName = topElement.getClassName() + "." + topElement.getMethodName();
        return new StackInfo(fileName, lineNumber, functionName, trace);
    }

    public static StackInfo fromMessage(String message)
    {
        return new StackInfo("file_not_set", -1, "function_not_set", message);
    }

    public JSONObject toJson()
    {
        JSONObject json = new JSONObject();
        JsonHelper.put(json, "stacktrace", this.stacktrace);
        JsonHelper.put(json, "file", this.file);
        JsonHelper.put(json, "line", this.line);
        JsonHelper.put(json, "function", this.function);
        return json;
    }

    public Tree toTree()
    {
        Tree tree = new Tree();
        tree.setValue("stacktrace", this.stacktrace);
        tree.setValue("file", this.file);
        // Boxed so the line is stored as an Integer value in the Tree.
        tree.setValue("line", Integer.valueOf(this.line));
        tree.setValue("function", this.function);
        return tree;
    }
}
