// Stand-in for Minecraft 1.20.1's class_6880 (Yarn: RegistryEntry) and its Reference, named by id.
package net.minecraft;

public interface class_6880<T> {
    class class_6883<T> implements class_6880<T> {
        private final String id;

        class_6883(String id) {
            this.id = id;
        }

        @Override
        public String toString() {
            return id;
        }
    }
}
