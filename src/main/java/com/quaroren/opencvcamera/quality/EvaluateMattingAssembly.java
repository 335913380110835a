/*
 * Runs ID-photo evaluation through a CredMatEvaluate bridge on a background thread and relays the
 * bridge's results to the caller's listener. The constructor initializes the bridge, enabling its
 * debug mode only when a debug listener is given, and throws IOException if that fails. evaluate()
 * starts a new EvaluateThread per call and refuses while one is still running. replaceBackground()
 * calls the bridge directly on the caller's thread. close() waits for any running thread and then
 * destroys the bridge.
 */
package com.quaroren.opencvcamera.quality;

import android.graphics.Color;
import android.util.Log;

import java.io.IOException;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.opencv.core.Mat;
import org.opencv.core.Point;

public class EvaluateMattingAssembly {
    private static final String TAG = "EvaluateMattingAssembly";
    public EvaluateMattingAssembly(IEvaluateMattingListener listener) throws IllegalStateException, IOException {
        this(listener, null);
    }

    public EvaluateMattingAssembly(IEvaluateMattingListener listener, IEvaluateDebugListener debugger) throws IllegalStateException, IOException {
        emlistener = listener;
        debugListener = debugger;
        // listenerInner is a field initializer, so it is already assigned when this constructor
        // body runs, and the bridge receives a non-null listener.
        evaluateBridge = new CredMatEvaluate(this.listenerInner);
        if(!evaluateBridge.initial(debugListener != null)){
            throw new IOException("init evaluate bridge failure.");
        }
    }

    private final IEvaluateMattingListener emlistener;
    private final IEvaluateDebugListener debugListener;
    /**
     * Each callback forwards one bridge event unchanged to the caller's listener, on whichever
     * thread the bridge calls it; only a finished matting is also logged.
     */
    private CredMatEvaluate.ICMEvaluateListener listenerInner = new CredMatEvaluate.ICMEvaluateListener() {
        @Override
        public void onMattingReplaced(Mat replacedMat) {
            emlistener.onDone(replacedMat);

            Log.w(TAG, "matting done");
        }

        @Override
        public void onFailForeBackgroundMask(int err) {
            emlistener.onFailForeBackground(err);
        }

        @Override
        public void onFailEdge(int return_code) {
            emlistener.onFailEdge(return_code);
        }

        @Override
        public void onFailMatting(int return_code) {
            emlistener.onFailMatting(return_code);
        }

        @Override
        public void onEvaluateResult(EvaluateResult result) {
            emlistener.onEvaluateResult(result);
        }

        @Override
        public void onForeContours(Point[] points) {
            emlistener.onForeContours(points);
        }

        @Override
        public void onAppraiseScores(CredAppraise scores) {
            emlistener.onAppraiseScores(scores);
        }
    };
    private CredMatEvaluate evaluateBridge;
    private EvaluateThread evalThread;

    /**
     * 评估
     *
     * @param src  原图
     * @param bgcolor 背景填充色
     */
    public void evaluate(final Mat src, int bgcolor) {
        // A still-running evaluation makes this throw; a finished thread is simply replaced.
        if(evalThread != null && evalThread.isAlive()){
            throw new RuntimeException("can't evalute until current task is finish.");
        }

        // The Mat is handed over as-is and read later in run(), so the caller's src must stay
        // usable until the thread has finished.
        evalThread = new EvaluateThread(evaluateBridge, src, bgcolor, debugListener);
        evalThread.start();
    }

    public void replaceBackground(int bgcolor){
        if(evalThread != null && evalThread.isAlive()){
            throw new RuntimeException("can't replace background until current evaluate is finish.");
        }
        if(evaluateBridge == null){
            throw new RuntimeException("evaluate not init");
        }

        // Color.red/green/blue take the 8-bit channels of an ARGB int, e.g. 0xFF3366CC gives 51,
        // 102 and 204; alpha is dropped.
        this.evaluateBridge.replaceBacground(Color.red(bgcolor), Color.green(bgcolor), Color.blue(bgcolor));
    }

    public void close(){
        boolean interrupted = false;
        while(evalThread != null && evalThread.isAlive()){
            try {
                // This waits for a running evaluation so that the bridge is not destroyed while it
                // is in use. An interrupt does not end the wait; the flag is restored afterwards.
                evalThread.join();
            } catch (InterruptedException e) {
                Log.w(TAG, "close evaluate matting assembly was intterupted");
                interrupted = true;
            }
        }

        this.evaluateBridge.destroy();
        if(interrupted){
            Thread.currentThread().interrupt();
        }
    }

    /**
     * cancel is guarded by lock; condition, tied to the same lock, is what close() signals to
     * release a wait in waitSignal().
     */
    static class EvaluateThread extends Thread implements CredMatEvaluate.IDebugerListener{
        private final Mat srcRGB;
        private final int bgcolor;
        private CredMatEvaluate evaluater;
        private boolean cancel = false;
        private Lock lock = new ReentrantLock();
        private Condition condition = lock.newCondition();
        private IEvaluateDebugListener listener;

        EvaluateThread(CredMatEvaluate evaluater, Mat src, int bgcolor, IEvaluateDebugListener debugger) {
            this.evaluater = evaluater;
            this.srcRGB = src;
            this.bgcolor = bgcolor;
            listener = debugger;
            if(debugger != null){
                // The bridge is shared, so each new thread registers itself as the bridge's
                // debugger, routing showMat and waiting through its own debug listener.
                this.evaluater.setDebugger(this);
            }
        }

        /**
         * Sets cancel and wakes one waiter so that a paused waitSignal() can exit; the assembly's
         * close() joins the thread rather than calling this.
         */
        void close(){
            lock.lock();
            try{
                cancel = true;
                condition.signal();
            }finally{
                lock.unlock();
            }
        }

        private boolean isCancel(){
            lock.lock();
            try{
                return cancel;
            }finally{
                lock.unlock();
            }
        }

        /**
         * 未取消时等待信号，返回等待后是否已取消。
         */
        private boolean waitingIfCancel() throws InterruptedException {
            boolean cancelled;
            if(isCancel()){
                cancelled = true;
            }else{
                waitSignal();
                cancelled = isCancel();
            }
            return cancelled;
        }

        /**
         * A cancel set before or after the await surfaces as InterruptedException rather than a
         * return, and an interrupt of the waiting thread ends await the same way.
         */
        private void waitSignal() throws InterruptedException {
            lock.lock();
            try{
                if(cancel){
                    throw new InterruptedException("user cancel");
                }
                condition.await();
                if(cancel){
                    throw new InterruptedException("user cancel");
                }
            }finally{
                lock.unlock();
            }
        }

        @Override
        public void run() {
            // A thread cancelled before it runs skips the evaluation; cancellation is not
            // rechecked during the bridge call.
            if(!isCancel()){
                evaluater.evaluate(srcRGB, 2, Color.red(bgcolor), Color.green(bgcolor), Color.blue(bgcolor));
            }
        }

        @Override
        public void showMat(Mat mat) {
            if(listener != null) {
                listener.showMat(mat);
            }
        }

        @Override
        public boolean waiting() {
            // Without a debug listener this reports false to the bridge.
            return listener != null ? listener.waiting() : false;
        }
    }

}
