/*
 * Around advice for DebugLog methods and constructors; aroundJoinPoint is reached through the
 * single instance from aspectOf.
 */
package com.zz.doctors.aop;

import com.zz.doctors.other.AppConfig;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.Signature;

import java.util.Arrays;

import timber.log.Timber;

/**
 * The {@link DebugLog} advice: runs the method and, when logging is on, logs its call and the time
 * it took.
 */
public final class DebugLogAspect {

    private static final DebugLogAspect INSTANCE = new DebugLogAspect();

    public static DebugLogAspect aspectOf() {
        return INSTANCE;
    }

    public static boolean hasAspect() {
        return true;
    }

    public Object aroundJoinPoint(ProceedingJoinPoint joinPoint, DebugLog debugLog) throws Throwable {
        long start = System.nanoTime();
        // The method runs whether or not logging is on; an exception from it propagates and
        // nothing is logged.
        Object result = joinPoint.proceed();
        if (AppConfig.isLogEnable() || AppConfig.isDebug()) {
            Signature signature = joinPoint.getSignature();
            // A null annotation falls back to the same tag as the default.
            String tag = debugLog == null ? "AppLog" : debugLog.value();
            // Elapsed time is truncated to whole milliseconds: 2,500,000 ns logs as 2 ms.
            Timber.tag(tag).d("%s.%s(%s) %d ms", signature.getDeclaringTypeName(), signature.getName(),
                    Arrays.toString(joinPoint.getArgs()), (System.nanoTime() - start) / 1_000_000);
        }
        return result;
    }
}
