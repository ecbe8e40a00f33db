/* Stand-in for the server's ImageVO: an image row. */
package org.fenlario.header.image;

import javax.persistence.Entity;
import javax.persistence.Table;

@Entity
@Table(name = "ImageVO")
public class ImageVO extends ImageAO {
}
