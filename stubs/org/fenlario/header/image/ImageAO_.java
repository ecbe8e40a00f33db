/* Stand-in for the server's ImageAO_: JPA static metamodel of ImageAO (filled by Hibernate). */
package org.fenlario.header.image;

import javax.persistence.metamodel.SingularAttribute;
import javax.persistence.metamodel.StaticMetamodel;

import org.fenlario.header.vo.ResourceVO_;

@StaticMetamodel(ImageAO.class)
public class ImageAO_ extends ResourceVO_ {
    public static volatile SingularAttribute<ImageAO, String> name;
    public static volatile SingularAttribute<ImageAO, ImagePlatform> platform;
    public static volatile SingularAttribute<ImageAO, String> guestOsType;
    public static volatile SingularAttribute<ImageAO, ImageConstant.ImageMediaType> mediaType;
    public static volatile SingularAttribute<ImageAO, String> format;
    public static volatile SingularAttribute<ImageAO, Long> size;
    public static volatile SingularAttribute<ImageAO, ImageState> state;
    public static volatile SingularAttribute<ImageAO, ImageStatus> status;
    public static volatile SingularAttribute<ImageAO, Boolean> system;
}
