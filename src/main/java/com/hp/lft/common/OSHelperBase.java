/*
 * Shared behaviour for OS helpers. A name lookup without a session uses getCurrentSessionId, which
 * is 0 unless a subclass overrides it. The runtime lookup searches by getRuntimeFileName.
 */
package com.hp.lft.common;

import java.io.IOException;
import java.nio.file.InvalidPathException;
import java.util.List;

abstract class OSHelperBase implements OSHelper {

    @Override
    public List<ProcessInfo> getProcessesByName(String processName) {
        return getProcessesByName(processName, getCurrentSessionId());
    }

    @Override
    public List<ProcessInfo> getRuntimeProcesses() {
        return getProcessesByName(getRuntimeFileName());
    }

    @Override
    public int getCurrentSessionId() {
        return 0;
    }

    @Override
    public Process startProcessSafe(String filePath, String... args) throws IOException {
        // The path is checked before launch, so bad input surfaces as the unchecked
        // InvalidPathException rather than an IOException from ProcessBuilder.
        if(StringUtils.isNullOrEmpty(filePath))
            throw new InvalidPathException(String.valueOf(filePath), "file path can't be null");

        if(!Io.fileExists(filePath))
            throw new InvalidPathException(filePath, String.format("Failed to locate the file: %s.", filePath));

        // The file becomes argv[0], followed by the arguments; for example, ("/usr/bin/node",
        // "a.js") gives [/usr/bin/node, a.js].
        String[] processBuilderArgs = new String[1 + args.length];
        processBuilderArgs[0] = filePath;
        System.arraycopy(args, 0, processBuilderArgs, 1, args.length);

        return new ProcessBuilder(processBuilderArgs).start();
    }
}
