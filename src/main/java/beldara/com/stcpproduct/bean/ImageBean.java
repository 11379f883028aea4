package beldara.com.stcpproduct.bean;

import java.util.List;

/**
 * Answer to the photo upload (app/util/uploadFile): the stored path and its address.
 */
public class ImageBean {
    private ResultBean result;
    private DataBean data;

    public ResultBean getResult() {
        return result;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<String> filePath;
        private List<String> fileView;

        public List<String> getFilePath() {
            return filePath;
        }

        public List<String> getFileView() {
            return fileView;
        }
    }
}
