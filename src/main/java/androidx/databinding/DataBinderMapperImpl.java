package androidx.databinding;

/**
 * The app's root data-binding mapper, which the data-binding compiler would generate: it joins the
 * mappers of the modules in the build. DataBindingUtil creates it by this name.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.landarix.basicres.DataBinderMapperImpl());
        addMapper(new com.landarix.photograph.DataBinderMapperImpl());
        addMapper(new com.landarix.picture.DataBinderMapperImpl());
        addMapper(new com.landarix.print.DataBinderMapperImpl());
        addMapper(new com.zhihu.matisse.DataBinderMapperImpl());
    }
}
