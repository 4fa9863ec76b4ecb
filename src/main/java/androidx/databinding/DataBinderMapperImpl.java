package androidx.databinding;

/**
 * Written here as the Android build would generate it: the mapper DataBindingUtil loads by this name,
 * merging the app's own mapper (which brings in the libraries' ones).
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.obrilia.videodownloaderforfacebook.DataBinderMapperImpl());
    }
}
