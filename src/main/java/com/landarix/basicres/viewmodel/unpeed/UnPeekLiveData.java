/*
 * Subclass that makes setValue and postValue public by passing them straight to
 * ProtectedUnPeekLiveData. The nested Builder holds one flag and writes it into the inherited
 * isAllowNullValue field of each new instance that create returns.
 */
package com.landarix.basicres.viewmodel.unpeed;

public class UnPeekLiveData<T> extends ProtectedUnPeekLiveData<T> {

    @Override
    public void setValue(T value) {
        super.setValue(value);
    }

    @Override
    public void postValue(T value) {
        super.postValue(value);
    }


    public static class Builder<T> {

        private boolean isAllowNullValue;

        public Builder() {
        }

        public Builder<T> setAllowNullValue(boolean allowNullValue) {
            isAllowNullValue = allowNullValue;
            return this;
        }

        public UnPeekLiveData<T> create() {
            UnPeekLiveData<T> liveData = new UnPeekLiveData<>();
            liveData.isAllowNullValue = isAllowNullValue;
            return liveData;
        }

    }
}
