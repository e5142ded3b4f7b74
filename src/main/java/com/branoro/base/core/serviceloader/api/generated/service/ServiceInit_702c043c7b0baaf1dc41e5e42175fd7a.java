/*
 * Registers EncryptionService with ServiceLoader as the IEncryption implementation.
 */
package com.branoro.base.core.serviceloader.api.generated.service;

import com.branoro.base.core.serviceloader.api.service.ServiceLoader;
import com.taldaren.base.service.IEncryption;

public class ServiceInit_702c043c7b0baaf1dc41e5e42175fd7a {

  public static void init() {
    // The interface gets two entries for the same class: one keyed by the implementation's full
    // class name, and one under the shared "_service_default_impl" key.
    ServiceLoader.put(IEncryption.class, "com.branoro.service.encryption.EncryptionService", com.branoro.service.encryption.EncryptionService.class, true);
    ServiceLoader.put(IEncryption.class, "_service_default_impl", com.branoro.service.encryption.EncryptionService.class, true);
  }
}
