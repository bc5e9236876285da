/*
 * Resolves a URL's host with an optional time limit. A HostResolveTask does the lookup, either on
 * a new thread that the caller waits on for at most timeout milliseconds or on the caller's own
 * thread. The stored address is then read back.
 */
package com.cyroza.engine.trash.upload.dns;

import com.cyroza.engine.trash.upload.exception.ResolveException;
import com.cyroza.engine.util.Logger;

import java.net.InetAddress;
import java.net.URL;
import java.net.UnknownHostException;

/**
 * 带超时的DNS解析
 *
 */
public final class DnsResolver {

    public static InetAddress resolveHost(URL url, long timeout) throws ResolveException {
        HostResolveTask task = new HostResolveTask(url.getHost());
        // A lookup thread that runs past the timeout is not stopped and may still set the address
        // after this method has thrown.
        if (timeout > 0) {
            Thread thread = new Thread(task);
            thread.start();
            try {
                thread.join(timeout);
            } catch (InterruptedException e) {
                // An interrupt returns null instead of throwing.
                Logger.warn("DNS lookup interrupted", e);
                return null;
            }
        } else {
            task.run();
        }

        InetAddress address = task.getAddress();
        // Null means the lookup failed or did not finish in time; both give the same
        // ResolveException.
        if (address == null) {
            throw new ResolveException("Resolve Host IP Timedout");
        }

        return address;
    }

    /**
     * DNS解析任务
     */
    public static final class HostResolveTask implements Runnable {

        private final String host;
        private InetAddress address;

        public HostResolveTask(String host) {
            this.host = host;
        }

        /**
         * The synchronized setter and getter make the address written by the lookup thread visible
         * to the waiting caller.
         */
        private synchronized void setAddress(InetAddress addr) {
            this.address = addr;
        }

        public final synchronized InetAddress getAddress() {
            return address;
        }

        @Override
        public final void run() {
            try {
                setAddress(InetAddress.getByName(host));
            } catch (UnknownHostException e) {
                Logger.info("URLUtil", "DNSResolver Runnable run " + " meets exception", e);
            }
        }

    }

}
