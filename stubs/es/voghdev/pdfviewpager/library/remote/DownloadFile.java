// Stand-in for PdfViewPager (voghdev, es.voghdev.pdfviewpager:library, not served):
// what a download of a remote file reports.
package es.voghdev.pdfviewpager.library.remote;

public interface DownloadFile {

    interface Listener {
        /** The file at {@code url} is saved at {@code destinationPath}. */
        void onSuccess(String url, String destinationPath);

        void onFailure(Exception e);

        /** {@code progress} bytes of {@code total} (total -1 when unknown). */
        void onProgressUpdate(int progress, int total);
    }
}
