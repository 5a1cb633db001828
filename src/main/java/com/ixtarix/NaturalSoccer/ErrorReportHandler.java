/*
 * Handles uncaught exceptions by writing the date, the exception and its stack trace into a text
 * report. When a report URL is set, it posts the report through ErrorReportTask, then hands the
 * exception to whichever handler was the default when it was constructed.
 */
package com.ixtarix.NaturalSoccer;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Date;

final class ErrorReportHandler implements Thread.UncaughtExceptionHandler {
	private Thread.UncaughtExceptionHandler defaultHandler;
	String reportUrl;
    
    public ErrorReportHandler(String reportUrl) {
    	this.reportUrl = reportUrl;
        // Read before MainActivity installs this object as the default, so it holds the previous
        // handler, not this one.
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
    }
    
    @Override
    public final void uncaughtException(Thread thread, Throwable e) {
    	String report;
    	final StringWriter result = new StringWriter();
        final PrintWriter printWriter = new PrintWriter(result);
        
    	printWriter.println("DATE: " + new Date());
        printWriter.println("EXCEPTION: " + e);
        printWriter.println("STACKTRACE:");
        printWriter.println();
        e.printStackTrace(printWriter);
        report = result.toString();
        
        printWriter.close();
   
        if (reportUrl != null) {
        	ErrorReportTask task = new ErrorReportTask(this);
        	try {
        		// get() blocks the crashing thread until the background post finishes; a failed
        		// send is only printed and never stops the delegation below.
        		task.execute(report).get();
        	} catch (Exception sendFailed) {
        		sendFailed.printStackTrace();
        	}
        }
        
        // Delegates once the report is sent, so the crash proceeds as it would without this
        // handler.
        defaultHandler.uncaughtException(thread, e);
    }    
}
